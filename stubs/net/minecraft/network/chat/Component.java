package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Stand-in for Minecraft's chat component: plain text, and whether it is bold.
 */
public record Component(String text, boolean bold) {
    public static Component literal(String text) {
        return new Component(text, false);
    }

    public Component withStyle(ChatFormatting format) {
        return new Component(text, bold || format == ChatFormatting.BOLD);
    }

    public String getString() {
        return text;
    }
}
