/*
 * Checks SkyTitlesConfig against the settings file the mod itself uses. A save followed by a load
 * must give back every field. Load must also fall back to defaults field by field when the file is
 * missing, a number cannot be read or is refused, or a value is odd.
 */
package dev.still.skytitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;

class SkyTitlesConfigTest {
    private static final Path SETTINGS = FabricLoader.getInstance().getConfigDir().resolve("skytitles.properties");

    @Test
    void loadGivesWhatSaveWrote() {
        // Every field is set away from its default, so the round trip cannot pass by reading
        // defaults.
        SkyTitlesConfig config = new SkyTitlesConfig();
        config.enabled = false;
        config.horizontalPosition = 10;
        config.verticalPosition = 90;
        config.titleSize = 150;
        config.textColor = 0x00FF00;
        config.shadowColor = 0x123456;
        config.jingleVolume = 0;
        config.soundId = "block.bell.use";
        config.save();
        SkyTitlesConfig loaded = SkyTitlesConfig.load();
        assertEquals(
                List.of(false, 10, 90, 150, 0x00FF00, 0x123456, 0, "block.bell.use"),
                List.of(loaded.enabled, loaded.horizontalPosition, loaded.verticalPosition, loaded.titleSize, loaded.textColor, loaded.shadowColor, loaded.jingleVolume, loaded.soundId));
    }

    @Test
    void loadFallsBackToDefaultsWhereTheFileIsMissingOrBad() throws Exception {
        Files.deleteIfExists(SETTINGS);
        SkyTitlesConfig missing = SkyTitlesConfig.load();
        assertTrue(missing.enabled);
        assertEquals("ui.button.click", missing.soundId);

        Files.createDirectories(SETTINGS.getParent());
        // "TRUE" in capitals reads as true and the readable horizontalPosition is kept, while "x"
        // falls back to 25 and 70 is refused, so titleSize falls back to 100; each field is judged
        // on its own.
        Files.writeString(SETTINGS, "enabled=TRUE\nhorizontalPosition=10\nverticalPosition=x\ntitleSize=70\n");
        SkyTitlesConfig badNumber = SkyTitlesConfig.load();
        assertTrue(badNumber.enabled);
        assertEquals(10, badNumber.horizontalPosition);
        assertEquals(25, badNumber.verticalPosition);
        assertEquals(100, badNumber.titleSize);

        // "yes" reads as false, not true; 4294967295 (0xFFFFFFFF) comes back as 0xFFFFFF rather
        // than the FFD56A default.
        Files.writeString(SETTINGS, "enabled=yes\ntextColor=4294967295\n");
        SkyTitlesConfig odd = SkyTitlesConfig.load();
        assertFalse(odd.enabled);
        assertEquals(0xFFFFFF, odd.textColor);
    }
}
