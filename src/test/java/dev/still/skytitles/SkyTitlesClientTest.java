/*
 * Drives the loaded mod through Main.act action strings and asserts on what those actions print to
 * standard output: sound lines, HUD draw calls, opened screens and chat messages. All tests share
 * one game and one mod instance, loaded once in loadMod, so the area shown, the open screen and
 * the settings carry over from one test to the next. For that reason several tests begin with a
 * join or a fresh sidebar, and those that change settings or SkyHanni data set them back at the
 * end. Sidebar rows are passed in one action, separated by " | ".
 */
package dev.still.skytitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mod as the game loads it: the host example creates the client entrypoint from
 * fabric.mod.json, then plays typed actions; each test reads what the player would see or hear.
 */
class SkyTitlesClientTest {
    /**
     * SkyTitlesConfigTest writes this same path, so a run of both test classes shares one settings
     * file.
     */
    private static final Path SETTINGS = FabricLoader.getInstance().getConfigDir().resolve("skytitles.properties");

    /**
     * The settings file is removed before loading so the mod starts from its defaults, which
     * bothCommandsOpenTheSettingsScreen relies on; the printed output of the first join is thrown
     * away.
     */
    @BeforeAll
    static void loadMod() throws Exception {
        Files.deleteIfExists(SETTINGS);
        Main.load();
        play("join");
    }

    /**
     * Swaps System.out for a UTF-8 buffer, runs the actions in order and returns everything they
     * printed. UTF-8 on both ends keeps characters such as ⏣ and the private-use glyphs intact
     * whatever the platform charset is. Restoring the old stream in finally keeps later output out
     * of the buffer when an action throws.
     */
    private static String play(String... actions) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String action : actions) {
                Main.act(action);
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /**
     * After a join and no sidebar, the server shows these lines; one check, then a frame.
     */
    private static String newSidebar(String lines) throws Exception {
        return play("join", "sidebar", "tick 10", "sidebar " + lines, "tick 10", "render");
    }

    /**
     * Counts only printed lines that begin with "sound: ", so a test can tell one jingle from none
     * or from a repeat.
     */
    private static long sounds(String printed) {
        return printed.lines().filter(line -> line.startsWith("sound: ")).count();
    }

    /**
     * The title entry takes chat's old index, so chat comes after it in drawing order and lands on
     * top; the list must hold exactly these two ids.
     */
    @Test
    void loadingAttachesTheTitleBeforeChat() {
        assertEquals(List.of("skytitles:area_title", "minecraft:chat"), HudElementRegistry.ELEMENTS.stream().map(Map.Entry::getKey).map(Object::toString).toList());
    }

    @Test
    void aNewAreaPlaysTheSoundOnceAndShowsItsTitleUntilItExpires() throws Exception {
        // The Garden island comes with a private-use-glyph area row; after wait 600 the title is
        // still on screen.
        String shown = play("sidebar", "tick 10", "sidebar SKYBLOCK | ⏣ The Garden | \uE001 Plot - 3", "tick 10", "wait 600", "render");
        assertEquals(1, sounds(shown));
        // Volume 0.25 is the default jingle volume of 25%.
        assertTrue(shown.contains("sound: minecraft:ui.button.click volume 0.25 pitch 1.15"));
        // The plate is 168 by 112 (297 - 129, 132 - 20), the same 3:2 shape as its 1536x1024
        // texture.
        assertTrue(shown.contains("blit skytitles:textures/gui/garden_plate.png (found 1536x1024) from (129.0, 20.0) to (297.0, 132.0) color #FFFFFFFF"));
        // The shadow copy is drawn first, 1.4 right and 1.4 down from the text (175.2 - 173.8,
        // 70.4 - 69.0), so the text colour lands over it.
        assertTrue(shown.contains("text \"Plot - 3\" bold at (175.2, 70.4) color #FF3A215B\n  text \"Plot - 3\" bold at (173.8, 69.0) color #FFFFD56A"));
        // A further check of the same area plays no sound.
        assertEquals(0, sounds(play("tick 10")));
        // After 1900 more, 2500 waited in all, the title has expired and the frame draws nothing.
        assertEquals("frame: nothing drawn\n", play("wait 1900", "render"));
    }

    @Test
    void skyHanniAreaAndLinesComeBeforeTheSidebarUnlessItsAreaIsNone() throws Exception {
        try {
            // The SkyHanni area "Village" names the title and the SkyHanni row "⏣ Crimson Isle"
            // picks the plate, although the sidebar says Hub and Square.
            String shown = play("join", "sidebar", "tick 10", "skyhanni area Village", "skyhanni lines ⏣ Crimson Isle", "sidebar ⏣ Hub | \uE001 Square", "tick 10", "render");
            assertTrue(shown.contains("crimson_isle_plate.png") && shown.contains("text \"Village\""), shown);
            // An area of "none" from SkyHanni falls back to the sidebar's own area row.
            assertTrue(play("skyhanni area none", "tick 10", "render").contains("text \"Square\""));
        } finally {
            // Both SkyHanni values are cleared in finally, so later tests read only the sidebar.
            play("skyhanni area", "skyhanni lines");
        }
    }

    @Test
    void theIslandInTheSidebarPicksThePlateUntilJoinOrStop() throws Exception {
        // The island row "⏣ Dwarven Mines" selects its plate, which keeps its own 1672x941 texture
        // size.
        assertTrue(newSidebar("⏣ Dwarven Mines | \uE002 The Forge").contains("dwarven_mines_plate.png (found 1672x941)"));
        // A join drops the island, so the next frame uses the default plate.
        assertTrue(play("join", "render").contains("default_plate.png"));
        play("tick 10");
        // Calls the stopping listeners directly, as the game does when it quits; the island is
        // dropped just as on a join.
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(Minecraft.getInstance());
        assertTrue(play("render").contains("default_plate.png"));
    }

    @Test
    void bothCommandsOpenTheSettingsScreen() throws Exception {
        // The bare command and its config word both open the same screen; close returns to the
        // game, so each pass of the loop starts with no screen open.
        for (String command : List.of("/skytitles", "/skytitles config")) {
            String screen = play(command, "close");
            // Only the start is compared because close prints another screen line after it; the
            // values are the defaults because loadMod deleted the settings file.
            assertTrue(screen.startsWith("screen: SkyTitles Settings\n  [Appearance]\n    Enable SkyTitles: true\n    Horizontal position: 50% across\n"
                    + "    Vertical position: 25% from top\n    Title size: 100%\n    Text colour: #FFD56A\n    Text shadow colour: #3A215B\n"
                    + "  [Sound]\n    Jingle volume: 25%\n    Title sound: ui.button.click\n"), screen);
        }
    }

    @Test
    void debugListsTheSidebarLinesWithTheirCodePoints() throws Exception {
        play("sidebar Hi | ⏣ Hub");
        // Each row appears raw, its trailing § and digit not stripped, followed by every character
        // as U+ and four hex digits: "Hi§0" gives U+0048 U+0069 U+00A7 U+0030.
        assertEquals("chat: [SkyTitles] Sidebar lines:\nchat:  • Hi§0 [U+0048 U+0069 U+00A7 U+0030]\nchat:  • ⏣ Hub§1 [U+23E3 U+0020 U+0048 U+0075 U+0062 U+00A7 U+0031]\n",
                play("/skytitles debug"));
        assertEquals("chat: [SkyTitles] No sidebar scoreboard found.\n", play("sidebar", "/skytitles debug"));
        // An unknown word after skytitles fails as the game's command parser does, with the error
        // printed to chat.
        assertTrue(play("/skytitles nothing").startsWith("chat: Unknown or incomplete command"));
    }

    @Test
    void modMenuOpensTheSettingsOverItsOwnScreen() throws Exception {
        // Mod Menu's screen opens first and the settings screen opens over it with it as the
        // parent, so closing the settings returns to "Mods".
        String screens = play("modmenu", "close");
        assertTrue(screens.startsWith("screen: Mods\nscreen: SkyTitles Settings\n"));
        assertTrue(screens.endsWith("screen: Mods\n"));
        // Closes Mods too, so later tests do not start with a screen open.
        play("close");
    }

    @Test
    void savedSettingsReachTheRunningModAndTheFile() throws Exception {
        // Jingle volume 150 lies outside what its slider allows, so the screen keeps 25 and save
        // writes jingleVolume=25.
        play("/skytitles", "set Horizontal position 80", "set Title sound block.bell.use", "set Text colour 00FF00", "set Jingle volume 150", "save");
        String shown = play("join", "sidebar", "tick 10", "sidebar \uE001 Farm", "tick 10", "wait 300", "render");
        assertTrue(shown.contains("sound: minecraft:block.bell.use volume 0.25 pitch 1.15"));
        // At 80% across, the plate sits 128 to the right of its 50% place (257 - 129) and keeps
        // its 168 width.
        assertTrue(shown.contains("from (257.0, 20.0) to (425.0, 132.0)"));
        // The saved colour 00FF00 is drawn with full alpha added, #FF00FF00.
        assertTrue(shown.contains("text \"Farm\" bold at (321.4, 69.0) color #FF00FF00"));
        String saved = Files.readString(SETTINGS);
        // Colours are stored as decimal ints: 0x00FF00 is 65280.
        assertTrue(saved.contains("horizontalPosition=80") && saved.contains("soundId=block.bell.use") && saved.contains("textColor=65280") && saved.contains("jingleVolume=25"));
        // Puts back the three settings this test changed, so later tests see the defaults; the
        // volume never changed.
        play("/skytitles", "reset Horizontal position", "set Title sound ui.button.click", "set Text colour FFD56A", "save");
    }

    @Test
    void disablingClearsTheTitleAndReenablingAnnouncesTheAreaAgain() throws Exception {
        newSidebar("\uE001 Alpha");
        // The new area Beta arrives while the mod is disabled, and no sound plays.
        String off = play("/skytitles", "set Enable SkyTitles false", "save", "sidebar \uE001 Beta", "tick 10");
        assertEquals(0, sounds(off));
        String on = play("/skytitles", "set Enable SkyTitles true", "save", "render", "tick 10", "render");
        // The frame right after re-enabling is empty; only the next check announces Beta with the
        // sound, and the frame after that shows it.
        assertTrue(on.contains("frame: nothing drawn\nsound: minecraft:ui.button.click"));
        assertTrue(on.contains("text \"Beta\""));
    }

    @Test
    void areaLinesStartWithAPrivateUseGlyphAndAreNeitherMarkedNorNone() throws Exception {
        String shown = newSidebar("Plot - 3 | \uE001 ⏣ Hub | \uDB80\uDC00 Deep");
        assertTrue(shown.contains("text \"Deep\""));
        assertEquals(1, sounds(shown));
        // "NoNe" in mixed case still counts as none: no sound plays, and the later glyph row
        // "Later" is not taken in its place.
        String none = newSidebar("\uE001 NoNe | \uE001 Later");
        assertEquals(0, sounds(none));
        assertFalse(none.contains("Later"));
    }

    @Test
    void islandsAreMatchedByExplicitLinesThenMarkersThenAnyLineInDeclarationOrder() throws Exception {
        // Map.of has no fixed order, which does not matter because each set of rows goes on a
        // fresh sidebar. "Area: Crimson Isle" wins over the ⏣ row before it, and the ⏣ row "The
        // Park" wins over the unmarked "Spider's Den". "⏣ Near The Forge" and "Hi Hubert" give
        // default, so a name inside a longer row does not count. "Steve’s Island", with a curly
        // apostrophe, still gives private_island.
        Map<String, String> plates = Map.of(
                "⏣ The Garden | Area: Crimson Isle", "crimson_isle",
                "Spider's Den | ⏣ The Park", "the_park",
                "Spider's Den", "spiders_den",
                "⏣ Garden Barn", "barn",
                "⏣ The Forge", "dwarven_mines",
                "⏣ Near The Forge", "default",
                "Happy Weekend | Hi Hubert", "default",
                "⏣ Steve’s Island", "private_island");
        for (Map.Entry<String, String> plate : plates.entrySet()) {
            assertTrue(newSidebar(plate.getKey() + " | \uE001 Somewhere").contains("textures/gui/" + plate.getValue() + "_plate.png"), plate.getKey());
        }
    }

    @Test
    void anUnknownOrUnparseableSoundPlaysTheToast() throws Exception {
        // Reaches the mod's private static config by reflection and changes soundId in place,
        // skipping the screen and the file.
        Field field = SkyTitlesClient.class.getDeclaredField("config");
        field.setAccessible(true);
        SkyTitlesConfig config = (SkyTitlesConfig) field.get(null);
        // "no.such.sound" is a well-formed id with no sound behind it, while "Not An Id!" cannot
        // be parsed as an id at all; both fall back to ui.toast.in.
        for (String soundId : List.of("no.such.sound", "Not An Id!")) {
            config.soundId = soundId;
            assertTrue(newSidebar("\uE001 " + soundId).contains("sound: minecraft:ui.toast.in"), soundId);
        }
        // Restores the default so later tests hear ui.button.click.
        config.soundId = "ui.button.click";
    }
}
