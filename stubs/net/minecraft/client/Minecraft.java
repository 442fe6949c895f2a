package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

/**
 * Stand-in for the game client: the player and level once joined (null before), the open screen,
 * and the font. Shows a person each screen it opens by printing it.
 */
public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Gui gui = new Gui();
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the screen; null goes back to the game.
     */
    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
        System.out.println(screen == null ? "screen: none (back in game)" : screen);
    }
}
