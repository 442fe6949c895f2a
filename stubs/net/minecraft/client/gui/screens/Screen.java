package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's screen: a title; closing goes back to the game.
 */
public class Screen {
    private final Component title;

    public Screen(Component title) {
        this.title = title;
    }

    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(null);
    }

    @Override
    public String toString() {
        return "screen: " + title.getString();
    }
}
