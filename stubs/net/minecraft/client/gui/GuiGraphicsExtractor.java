package net.minecraft.client.gui;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Stand-in for the game's HUD drawing on a 427x240 GUI: nothing is rendered; each blit and text is
 * recorded as a line, with where it lands after the pose.
 */
public final class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();

    public int guiWidth() {
        return 427;
    }

    public int guiHeight() {
        return 240;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        drawn.add(String.format(Locale.ROOT, "blit %s (%s) from %s to %s color #%08X", texture, textureSize(texture), at(x, y), at(x + width, y + height), color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format(Locale.ROOT, "text \"%s\"%s at %s color #%08X", text.getString(), text.bold() ? " bold" : "", at(x, y), color));
    }

    public List<String> drawn() {
        return drawn;
    }

    private String at(int x, int y) {
        Vector2f point = pose.transformPosition(x, y, new Vector2f());
        return String.format(Locale.ROOT, "(%.1f, %.1f)", point.x, point.y);
    }

    /**
     * "found WIDTHxHEIGHT" from the PNG header of the texture on the class path, else "missing".
     */
    private static String textureSize(Identifier texture) {
        try (InputStream in = GuiGraphicsExtractor.class.getResourceAsStream("/assets/" + texture.namespace() + "/" + texture.path())) {
            if (in == null) {
                return "missing";
            }
            DataInputStream png = new DataInputStream(in);
            png.skipNBytes(16);
            return "found " + png.readInt() + "x" + png.readInt();
        } catch (IOException exception) {
            return "unreadable";
        }
    }
}
