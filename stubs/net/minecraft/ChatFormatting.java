package net.minecraft;

import java.util.regex.Pattern;

/**
 * Stand-in for Minecraft's formatting codes: bold, and stripping a section sign with the code
 * after it.
 */
public enum ChatFormatting {
    BOLD;

    private static final Pattern FORMATTING_CODE = Pattern.compile("(?i)§[0-9a-fk-or]");

    public static String stripFormatting(String text) {
        return text == null ? null : FORMATTING_CODE.matcher(text).replaceAll("");
    }
}
