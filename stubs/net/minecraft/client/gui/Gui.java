package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

/**
 * Stand-in for the game's GUI: the screen now open, or null in game.
 */
public final class Gui {
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
