package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's font, measuring plainly: 6 px a character, one more when bold.
 */
public final class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        String string = text.getString();
        return string.codePointCount(0, string.length()) * (text.bold() ? 7 : 6);
    }
}
