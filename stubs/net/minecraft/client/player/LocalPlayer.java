package net.minecraft.client.player;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

/**
 * Stand-in for the player: prints the chat lines it is sent and the sounds it plays.
 */
public final class LocalPlayer {
    public void sendSystemMessage(Component message) {
        System.out.println("chat: " + message.getString());
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println(String.format(Locale.ROOT, "sound: %s volume %.2f pitch %.2f", sound.location(), volume, pitch));
    }
}
