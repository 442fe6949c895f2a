/*
 * Keeps the title overlay settings as public mutable fields and persists them to
 * skytitles.properties in the Fabric config directory. load starts from a default instance and
 * overwrites fields from the file when it exists, while save writes every field back through a
 * Properties table. The private parsers turn a missing key into the field's default. Colors are
 * stored as unsigned decimal and trimmed to 24 bits on load. I/O errors and malformed numbers are
 * swallowed instead of thrown.
 */
package dev.still.skytitles;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class SkyTitlesConfig {
    /**
     * Resolved once when the class loads, so every load and save uses the same path.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("skytitles.properties");

    public boolean enabled = true;
    public int horizontalPosition = 50;
    public int verticalPosition = 25;
    public int titleSize = 100;
    /**
     * Colors are kept as 0xRRGGBB, and load clears any higher byte.
     */
    public int plateColor = 0x1A1410;
    public int plateBottomColor = 0x090806;
    public int accentColor = 0xFFD56A;
    public int textColor = 0xFFD56A;
    public int shadowColor = 0x3A215B;
    public int jingleVolume = 25;
    public String soundId = "ui.button.click";

    public static SkyTitlesConfig load() {
        SkyTitlesConfig config = new SkyTitlesConfig();
        // A missing file yields the field defaults without touching the disk.
        if (!Files.exists(FILE)) return config;
        Properties p = new Properties();
        try (Reader reader = Files.newBufferedReader(FILE)) {
            p.load(reader);
            // Fields are filled in this order, so a malformed number throws partway through.
            // Fields before it keep their file values and the rest stay at their defaults.
            config.enabled = bool(p, "enabled", config.enabled);
            config.horizontalPosition = integer(p, "horizontalPosition", config.horizontalPosition);
            config.verticalPosition = integer(p, "verticalPosition", config.verticalPosition);
            config.titleSize = integer(p, "titleSize", config.titleSize);
            config.plateColor = color(p, "plateColor", config.plateColor);
            config.plateBottomColor = color(p, "plateBottomColor", config.plateBottomColor);
            config.accentColor = color(p, "accentColor", config.accentColor);
            config.textColor = color(p, "textColor", config.textColor);
            config.shadowColor = color(p, "shadowColor", config.shadowColor);
            config.jingleVolume = integer(p, "jingleVolume", config.jingleVolume);
            config.soundId = p.getProperty("soundId", config.soundId);
        } catch (IOException | NumberFormatException ignored) {
        }
        return config;
    }

    public void save() {
        Properties p = new Properties();
        p.setProperty("enabled", Boolean.toString(enabled));
        p.setProperty("horizontalPosition", Integer.toString(horizontalPosition));
        p.setProperty("verticalPosition", Integer.toString(verticalPosition));
        p.setProperty("titleSize", Integer.toString(titleSize));
        // The unsigned form keeps any value with the top bit set non-negative, so parseUnsignedInt
        // can read it back.
        p.setProperty("plateColor", Integer.toUnsignedString(plateColor));
        p.setProperty("plateBottomColor", Integer.toUnsignedString(plateBottomColor));
        p.setProperty("accentColor", Integer.toUnsignedString(accentColor));
        p.setProperty("textColor", Integer.toUnsignedString(textColor));
        p.setProperty("shadowColor", Integer.toUnsignedString(shadowColor));
        p.setProperty("jingleVolume", Integer.toString(jingleVolume));
        p.setProperty("soundId", soundId);
        try {
            // The parent directory is created first so the writer can open the file even on a
            // fresh install.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                p.store(writer, "SkyTitles settings");
            }
        } catch (IOException ignored) {
        }
    }

    private static int integer(Properties p, String key, int fallback) {
        return Integer.parseInt(p.getProperty(key, Integer.toString(fallback)));
    }

    private static boolean bool(Properties p, String key, boolean fallback) {
        // Any value other than a case-insensitive "true" parses as false.
        return Boolean.parseBoolean(p.getProperty(key, Boolean.toString(fallback)));
    }

    private static int color(Properties p, String key, int fallback) {
        // The mask drops the top byte, so a stored 4294967295 (0xFFFFFFFF) loads as 0xFFFFFF.
        return Integer.parseUnsignedInt(p.getProperty(key, Integer.toUnsignedString(fallback))) & 0xFFFFFF;
    }
}
