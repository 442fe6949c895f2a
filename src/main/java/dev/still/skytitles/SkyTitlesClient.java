/*
 * Shows a timed, fading title plate on the HUD whenever the SkyBlock area read from the sidebar
 * scoreboard changes, with a sound and a plate texture chosen per island. Each client tick reaches
 * onClientTick, which on every tenth tick resolves the island with findIslandLocation and the area
 * with findSkyBlockArea. Both read SkyHanni data through reflection before falling back to the
 * vanilla sidebar. A new area goes to showAreaTitle, which stamps the time and plays the jingle,
 * and renderAreaTitle then draws from the displayedArea, displayedIsland and titleShownAtMs fields
 * until the duration ends. All settings live in one shared static config that the Cloth Config
 * screen edits and saves.
 */
package dev.still.skytitles;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import org.joml.Matrix3x2fStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entry point; one instance holds all detection and display state, and every callback
 * registered in onInitializeClient runs against that same instance.
 */
public final class SkyTitlesClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("SkyTitles");
    /**
     * Ten client ticks, half a second at the usual 20 ticks per second, pass between scoreboard
     * scans.
     */
    private static final int SCOREBOARD_CHECK_INTERVAL_TICKS = 10;
    /**
     * Removes any section-sign code pair left after stripFormatting, so stray codes never reach
     * matching.
     */
    private static final Pattern SCOREBOARD_FORMAT_CODE = Pattern.compile("§.");
    /**
     * Lines holding this marker or the ⏣ character name an island location; extractArea skips such
     * lines and findIslandLocation searches for them.
     */
    private static final String ISLAND_LOCATION_MARKER = "\u32d6";
    /**
     * Total time a title stays up; its first and last FADE_DURATION_MS fade in and out.
     */
    private static final long TITLE_DURATION_MS = 2500L;
    private static final long FADE_DURATION_MS = 250L;
    private static final float TITLE_SCALE = 1.4F;
    /**
     * The plate is the text width plus this padding, but never narrower than the minimum, e.g.
     * text 150 wide gives a plate 174 wide and text 80 wide gives 120.
     */
    private static final int MIN_PLATE_WIDTH = 120;
    private static final int PLATE_HORIZONTAL_PADDING = 24;
    /**
     * Choices offered by the sound selector; they carry no namespace, so selectedSound parses them
     * into the default minecraft namespace.
     */
    private static final String[] SOUND_OPTIONS = {
            "ui.button.click",
            "entity.experience_orb.pickup",
            "item.pickup",
            "block.note_block.pling",
            "block.amethyst_block.chime",
            "block.bell.use",
            "block.enchantment_table.use",
            "block.beacon.activate",
            "block.anvil.use",
            "entity.villager.celebrate"
    };

    /**
     * Plate textures per island, each paired in SkyBlockIsland with its pixel size.
     */
    private static final Identifier DEFAULT_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/default_plate.png");
    private static final Identifier DUNGEON_HUB_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/dungeon_hub_plate.png");
    private static final Identifier BARN_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/barn_plate.png");
    private static final Identifier PRIVATE_ISLAND_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/private_island_plate.png");
    private static final Identifier LOTUS_ATOLL_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/lotus_atoll_plate.png");
    private static final Identifier DEEP_CAVERNS_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/deep_caverns_plate.png");
    private static final Identifier GARDEN_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/garden_plate.png");
    private static final Identifier THE_END_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/the_end_plate.png");
    private static final Identifier JERRYS_WORKSHOP_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/jerrys_workshop_plate.png");
    private static final Identifier CRIMSON_ISLE_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/crimson_isle_plate.png");
    private static final Identifier TORRHUS_CANYON_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/torrhus_canyon_plate.png");
    private static final Identifier GOLD_MINE_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/gold_mine_plate.png");
    private static final Identifier RIFT_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/rift_plate.png");
    private static final Identifier THE_PARK_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/the_park_plate.png");
    private static final Identifier BACKWATER_BAYOU_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/backwater_bayou_plate.png");
    private static final Identifier MOONGLADE_MARSH_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/moonglade_marsh_plate.png");
    private static final Identifier SPIDERS_DEN_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/spiders_den_plate.png");
    private static final Identifier CRYSTAL_HOLLOWS_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/crystal_hollows_plate.png");
    private static final Identifier DWARVEN_MINES_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("skytitles", "textures/gui/dwarven_mines_plate.png");
    /**
     * Static and loaded once, so the static config screen and the instance callbacks read and
     * write the same object.
     */
    private static final SkyTitlesConfig config = SkyTitlesConfig.load();

    /**
     * Area from the previous scan; a change from it triggers a new title, and null means the next
     * area found always shows.
     */
    private String lastArea;
    /**
     * Text of the title on screen, or null when nothing is shown; renderAreaTitle clears it once
     * the duration ends.
     */
    private String displayedArea;
    /**
     * displayedIsland picks the plate being drawn, detectedIsland is the last island a scan found,
     * and currentIsland is also updated inside findIslandLocation; all three return to DEFAULT on
     * reset.
     */
    private SkyBlockIsland displayedIsland = SkyBlockIsland.DEFAULT;
    private SkyBlockIsland detectedIsland = SkyBlockIsland.DEFAULT;
    private SkyBlockIsland currentIsland = SkyBlockIsland.DEFAULT;
    /**
     * Counts ticks since the last scan, up to SCOREBOARD_CHECK_INTERVAL_TICKS.
     */
    private int ticksUntilCheck;
    private long titleShownAtMs;
    /**
     * Set after the first reflective failure, so the warning is logged once per instance.
     */
    private boolean skyHanniLookupFailed;

    @Override
    public void onInitializeClient() {
        // Detection runs at the end of each client tick, while joining a server or stopping the
        // client drops the cached islands so matching starts from DEFAULT.
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> resetIslandCache());
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> resetIslandCache());
        // Drawn just before the vanilla chat layer, so chat messages render on top of the title.
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, Identifier.fromNamespaceAndPath("skytitles", "area_title"), this::renderAreaTitle);
        // "/skytitles" and "/skytitles config" open the settings screen and "/skytitles debug"
        // dumps the sidebar; each returns 1, Brigadier's success count.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(ClientCommands.literal("skytitles")
                .executes(context -> {
                    openConfigScreen();
                    return 1;
                })
                .then(ClientCommands.literal("debug")
                        .executes(context -> {
                            sendDebugSidebar(Minecraft.getInstance());
                            return 1;
                        }))
                .then(ClientCommands.literal("config")
                        .executes(context -> {
                            openConfigScreen();
                            return 1;
                        }))));
    }

    private void onClientTick(Minecraft client) {
        // While disabled, all state is cleared, so after re-enabling the next area found shows a
        // title.
        if (!config.enabled) {
            displayedArea = null;
            lastArea = null;
            resetIslandCache();
            return;
        }

        // Outside a world the area is forgotten, so the first area after joining shows a title;
        // displayedArea is kept and times out in the renderer.
        if (client.player == null || client.level == null) {
            lastArea = null;
            resetIslandCache();
            return;
        }

        // A scan runs only on every tenth tick; the ticks in between stop here.
        ticksUntilCheck++;
        if (ticksUntilCheck < SCOREBOARD_CHECK_INTERVAL_TICKS) {
            return;
        }
        ticksUntilCheck = 0;

        // Island detection runs first so showAreaTitle below can use the island just found; an
        // island seen while a title is up switches that title's plate at once.
        findIslandLocation(client).ifPresent(island -> {
            currentIsland = island;
            detectedIsland = island;
            if (displayedArea != null) {
                displayedIsland = island;
            }
        });

        // A title shows when an area is first seen after a gap, or when it differs from lastArea
        // by exact string comparison; the same area on later scans does nothing.
        findSkyBlockArea(client).ifPresentOrElse(area -> {
            if (lastArea == null) {
                lastArea = area;
                showAreaTitle(client, area);
                return;
            }

            if (!area.equals(lastArea)) {
                lastArea = area;
                showAreaTitle(client, area);
            }
        }, () -> {
            // No area on this scan, so returning later to the same area counts as new and shows
            // its title again.
            lastArea = null;
        });
    }

    /**
     * SkyHanni's value wins only when present and not "none"; otherwise the vanilla sidebar is
     * read. onClientTick has already ensured client.level is non-null.
     */
    private Optional<String> findSkyBlockArea(Minecraft client) {
        Optional<String> skyHanniArea = findSkyHanniArea();
        Optional<String> displayableSkyHanniArea = skyHanniArea.filter(this::isDisplayableArea);
        if (displayableSkyHanniArea.isPresent()) {
            return displayableSkyHanniArea;
        }

        return findSkyBlockArea(client.level.getScoreboard()).filter(this::isDisplayableArea);
    }

    /**
     * Walks the sidebar entries in listPlayerScores order and returns the first line extractArea
     * accepts.
     */
    private Optional<String> findSkyBlockArea(Scoreboard scoreboard) {
        Objective sidebar = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            return Optional.empty();
        }

        return scoreboard.listPlayerScores(sidebar).stream()
                .map(score -> visibleScoreboardLine(scoreboard, score))
                .map(this::extractArea)
                .flatMap(Optional::stream)
                .findFirst();
    }

    private boolean isDisplayableArea(String area) {
        // Drops the placeholder "none" in any letter case and with surrounding spaces, e.g. " None
        // " is filtered out.
        return !area.trim().equalsIgnoreCase("none");
    }

    /**
     * Reads SkyHanni's singleton data objects by reflection so the mod runs without it: first its
     * area getter, then its raw sidebar lines parsed the same way as vanilla ones.
     */
    private Optional<String> findSkyHanniArea() {
        try {
            Class<?> hypixelDataClass = Class.forName("at.hannibal2.skyhanni.data.HypixelData");
            Object hypixelData = hypixelDataClass.getField("INSTANCE").get(null);
            Method areaGetter = hypixelDataClass.getMethod("getSkyBlockArea");
            Object areaValue = areaGetter.invoke(hypixelData);
            // Private-use icons are removed before the blank check, so an area made only of icons
            // falls through to the sidebar lines.
            if (areaValue instanceof String area && !area.isBlank()) {
                String cleanedArea = removePrivateUseCharacters(area).trim();
                if (!cleanedArea.isBlank()) {
                    return Optional.of(cleanedArea);
                }
            }

            Class<?> scoreboardDataClass = Class.forName("at.hannibal2.skyhanni.data.ScoreboardData");
            Object scoreboardData = scoreboardDataClass.getField("INSTANCE").get(null);
            Method rawLinesGetter = scoreboardDataClass.getMethod("getSidebarLinesRaw");
            Object lines = rawLinesGetter.invoke(scoreboardData);
            if (lines instanceof List<?> sidebarLines) {
                return sidebarLines.stream()
                        .filter(String.class::isInstance)
                        .map(String.class::cast)
                        .map(this::extractArea)
                        .flatMap(Optional::stream)
                        .findFirst();
            }
        } catch (ClassNotFoundException ignored) {
            // A missing class means SkyHanni is not installed, which is silent and normal.
            return Optional.empty();
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | SecurityException exception) {
            // Other reflective failures mean its members could not be reached; the warning is
            // logged once and the caller goes on to the vanilla scoreboard.
            if (!skyHanniLookupFailed) {
                LOGGER.warn("Unable to read SkyHanni scoreboard data; using vanilla scoreboard fallback.", exception);
                skyHanniLookupFailed = true;
            }
        }

        return Optional.empty();
    }

    // Area lines start with a private-use icon glyph; island location lines are skipped.
    private Optional<String> extractArea(String rawLine) {
        // Formatting is stripped and leftover section codes are removed before any check, e.g. a
        // private-use glyph followed by " Village" yields "Village".
        String line = SCOREBOARD_FORMAT_CODE.matcher(ChatFormatting.stripFormatting(rawLine)).replaceAll("").trim();
        if (line.isEmpty() || line.contains(ISLAND_LOCATION_MARKER) || line.contains("⏣")) {
            return Optional.empty();
        }

        // Read as a code point so an icon outside the basic plane counts as one character;
        // charCount then skips one or two chars.
        int firstCodePoint = line.codePointAt(0);
        if (Character.getType(firstCodePoint) != Character.PRIVATE_USE) {
            return Optional.empty();
        }

        // Further private-use icons inside the name are removed too, and a line holding only the
        // leading icon yields empty.
        String area = removePrivateUseCharacters(line.substring(Character.charCount(firstCodePoint))).trim();
        return area.isBlank() ? Optional.empty() : Optional.of(area);
    }

    /**
     * Filters by code point rather than by char, so a supplementary private-use character is
     * dropped as a whole surrogate pair while other pairs stay intact.
     */
    private static String removePrivateUseCharacters(String value) {
        return value.codePoints()
                .filter(codePoint -> Character.getType(codePoint) != Character.PRIVATE_USE)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)
                .toString();
    }

    /**
     * Rebuilds the line as displayed, with the owner's team prefix and suffix around the owner
     * name, and getString flattens it to plain text.
     */
    private String visibleScoreboardLine(Scoreboard scoreboard, PlayerScoreEntry score) {
        return PlayerTeam.formatNameForTeam(scoreboard.getPlayersTeam(score.owner()), score.ownerName()).getString();
    }

    /**
     * Echoes each sidebar line to chat with its code points, showing which glyphs the sidebar
     * actually uses.
     */
    private void sendDebugSidebar(Minecraft client) {
        if (client.player == null || client.level == null) {
            return;
        }

        Scoreboard scoreboard = client.level.getScoreboard();
        Objective sidebar = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            client.player.sendSystemMessage(Component.literal("[SkyTitles] No sidebar scoreboard found."));
            return;
        }

        client.player.sendSystemMessage(Component.literal("[SkyTitles] Sidebar lines:"));
        scoreboard.listPlayerScores(sidebar).forEach(score -> client.player.sendSystemMessage(
                Component.literal(debugLine(visibleScoreboardLine(scoreboard, score)))));
    }

    /**
     * e.g. "Hub" becomes " • Hub [U+0048 U+0075 U+0062]"; %04X pads to four hex digits, and longer
     * code points print in full.
     */
    private String debugLine(String line) {
        StringBuilder codePoints = new StringBuilder();
        line.codePoints().forEach(codePoint -> codePoints.append(String.format(" U+%04X", codePoint)));
        return " • " + line + " [" + codePoints.toString().trim() + "]";
    }

    private void showAreaTitle(Minecraft client, String area) {
        // onClientTick already returns early when disabled; this check stops the method from
        // showing anything on its own.
        if (!config.enabled) {
            return;
        }

        displayedArea = area;
        // Prefers the island from the latest scan; when that is DEFAULT it runs a fresh lookup and
        // falls back to currentIsland.
        displayedIsland = detectedIsland != null && detectedIsland != SkyBlockIsland.DEFAULT ? detectedIsland : findIslandLocation(client).orElse(currentIsland);
        titleShownAtMs = System.currentTimeMillis();
        // Volume is the percentage setting over 100, e.g. 25 gives 0.25, at a fixed pitch of 1.15;
        // client.player is non-null because onClientTick checked it.
        client.player.playSound(selectedSound(), config.jingleVolume / 100.0F, 1.15F);
    }

    /**
     * Leaves lastArea and displayedArea alone; only the island choice returns to DEFAULT.
     */
    private void resetIslandCache() {
        currentIsland = SkyBlockIsland.DEFAULT;
        detectedIsland = SkyBlockIsland.DEFAULT;
        displayedIsland = SkyBlockIsland.DEFAULT;
    }

    private void renderAreaTitle(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        if (!config.enabled || displayedArea == null) {
            return;
        }

        // Elapsed time comes from the wall clock, so the title lasts 2500 ms whatever the frame
        // rate.
        long elapsed = System.currentTimeMillis() - titleShownAtMs;
        if (elapsed >= TITLE_DURATION_MS) {
            displayedArea = null;
            return;
        }

        // The title ramps up over the first 250 ms and down over the last 250 ms: at 100 ms fade
        // is 0.4, at 1000 ms it is 1.0, and at 2400 ms it is (2500 - 2400) / 250 = 0.4.
        float fade = elapsed < FADE_DURATION_MS
                ? elapsed / (float) FADE_DURATION_MS
                : elapsed > TITLE_DURATION_MS - FADE_DURATION_MS
                        ? (TITLE_DURATION_MS - elapsed) / (float) FADE_DURATION_MS
                        : 1.0F;
        // Clamped so a negative elapsed time, from the clock moving back, gives 0 rather than a
        // bad alpha; a fade of 0.4 gives 102.
        int alpha = Math.clamp((int) (fade * 255.0F), 0, 255);

        Minecraft client = Minecraft.getInstance();
        Component title = Component.literal(displayedArea).withStyle(ChatFormatting.BOLD);
        // Position settings are percentages of the GUI size, e.g. a width of 480 at 50 gives
        // centerX 240, and a height of 270 at 25 gives y 67.
        int centerX = graphics.guiWidth() * config.horizontalPosition / 100;
        int y = graphics.guiHeight() * config.verticalPosition / 100;
        int plateWidth = Math.max(MIN_PLATE_WIDTH, client.font.width(title) + PLATE_HORIZONTAL_PADDING);
        Plate plate = plateForIsland(displayedIsland);
        // Keeps the texture's aspect ratio: width 120 on a 1536x1024 plate gives 80, and on a
        // 1672x941 plate 120*941/1672 ≈ 67.5 rounds to 68.
        int plateHeight = Math.round(plateWidth * plate.height() / (float) plate.width());
        int plateLeft = centerX - plateWidth / 2;
        int plateTop = y - plateHeight / 2;

        Matrix3x2fStack matrices = graphics.pose();
        // Scales about the plate's top centre by translating there, scaling, then translating
        // back, so larger sizes grow down and outward while the top centre stays put; a size of
        // 100% gives 1.4 and 150% gives 2.1.
        matrices.pushMatrix();
        matrices.translate(centerX, plateTop);
        float titleScale = TITLE_SCALE * config.titleSize / 100.0F;
        matrices.scale(titleScale, titleScale);
        matrices.translate(-centerX, -plateTop);

        // Draws the whole texture, from UV 0,0 at full pixel size, stretched into the plate
        // rectangle and tinted white with the fade alpha.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                plate.texture(),
                plateLeft,
                plateTop,
                0.0F,
                0.0F,
                plateWidth,
                plateHeight,
                plate.width(),
                plate.height(),
                plate.width(),
                plate.height(),
                withAlpha(-1, alpha));

        // Centres one text line vertically, e.g. a plate 80 high and a line height of 9 give
        // plateTop + 35.
        int textY = plateTop + (plateHeight - client.font.lineHeight) / 2;
        // The shadow is drawn first, one pixel right and down, so the main text covers it; the
        // font's built-in shadow flag is off for both draws.
        graphics.text(client.font, title, centerX - client.font.width(title) / 2 + 1, textY + 1, withAlpha(config.shadowColor, alpha), false);
        graphics.text(client.font, title, centerX - client.font.width(title) / 2, textY, withAlpha(config.textColor, alpha), false);
        // Matches the push above so later HUD elements are not scaled.
        matrices.popMatrix();
    }

    /**
     * Replaces the top byte with alpha, e.g. 0xFF112233 with alpha 102 gives 0x66112233; -1 is
     * opaque white, so the tint changes only the alpha.
     */
    private int withAlpha(int color, int alpha) {
        return alpha << 24 | color & 0xFFFFFF;
    }

    private Plate plateForIsland(SkyBlockIsland island) {
        // A null island maps to DEFAULT.
        SkyBlockIsland resolved = island == null ? SkyBlockIsland.DEFAULT : island;
        return resolved.plate();
    }

    private Plate plate(Identifier texture, int width, int height) {
        return new Plate(texture, width, height);
    }

    /**
     * Collects SkyHanni raw lines first, then vanilla sidebar lines, and searches them in three
     * passes of falling certainty; within a pass the first hit in list order wins, and every hit
     * also sets currentIsland.
     */
    private Optional<SkyBlockIsland> findIslandLocation(Minecraft client) {
        List<String> lines = new ArrayList<>();

        // Any reflective failure here is ignored silently, and the vanilla lines are still added
        // below.
        try {
            Class<?> scoreboardDataClass = Class.forName("at.hannibal2.skyhanni.data.ScoreboardData");
            Object scoreboardData = scoreboardDataClass.getField("INSTANCE").get(null);
            Object value = scoreboardDataClass.getMethod("getSidebarLinesRaw").invoke(scoreboardData);
            if (value instanceof List<?> rawLines) {
                rawLines.stream()
                        .filter(String.class::isInstance)
                        .map(String.class::cast)
                        .forEach(lines::add);
            }
        } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | SecurityException ignored) {
        }

        if (client.level != null) {
            Objective sidebar = client.level.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR);
            if (sidebar != null) {
                client.level.getScoreboard().listPlayerScores(sidebar).stream()
                        .map(score -> visibleScoreboardLine(client.level.getScoreboard(), score))
                        .forEach(lines::add);
            }
        }

        // Pass one takes "prefix: value" lines whose prefix is location, island or area.
        Optional<SkyBlockIsland> explicitLocation = lines.stream()
                .map(this::cleanLocationLine)
                .flatMap(Optional::stream)
                .map(SkyBlockIsland::matchExplicitLocation)
                .flatMap(Optional::stream)
                .findFirst();
        if (explicitLocation.isPresent()) {
            currentIsland = explicitLocation.get();
            return explicitLocation;
        }

        // Pass two takes lines with either marker; the text after the first ISLAND_LOCATION_MARKER
        // is matched, while a line with only ⏣ is matched whole, the ⏣ becoming a space in
        // normalize.
        Optional<SkyBlockIsland> markedLocation = lines.stream()
                .map(this::cleanLocationLine)
                .flatMap(Optional::stream)
                .filter(line -> line.contains(ISLAND_LOCATION_MARKER) || line.contains("⏣"))
                .map(line -> line.contains(ISLAND_LOCATION_MARKER) ? line.substring(line.indexOf(ISLAND_LOCATION_MARKER) + ISLAND_LOCATION_MARKER.length()).trim() : line)
                .map(SkyBlockIsland::matchLine)
                .flatMap(Optional::stream)
                .findFirst();
        if (markedLocation.isPresent()) {
            currentIsland = markedLocation.get();
            return markedLocation;
        }

        // Pass three matches any line by alias or zone name, and may find nothing.
        Optional<SkyBlockIsland> fallbackLocation = lines.stream()
                .map(this::cleanLocationLine)
                .flatMap(Optional::stream)
                .map(SkyBlockIsland::matchLine)
                .flatMap(Optional::stream)
                .findFirst();
        if (fallbackLocation.isPresent()) {
            currentIsland = fallbackLocation.get();
        }

        return fallbackLocation;
    }

    /**
     * Cleans like extractArea but requires no leading icon and removes every private-use
     * character; null or blank gives empty.
     */
    private Optional<String> cleanLocationLine(String rawLine) {
        if (rawLine == null) {
            return Optional.empty();
        }

        String line = SCOREBOARD_FORMAT_CODE.matcher(ChatFormatting.stripFormatting(rawLine)).replaceAll("").trim();
        line = removePrivateUseCharacters(line).trim();
        return line.isBlank() ? Optional.empty() : Optional.of(line);
    }

    /**
     * Islands a plate can show; aliases feed matching, and width and height are the texture's
     * pixel size, used for aspect ratio and UV mapping. DEFAULT is the fallback, and matching
     * skips it.
     */
    private enum SkyBlockIsland {
        DEFAULT("Default", new String[]{"default"}, DEFAULT_PLATE_TEXTURE, 1536, 1024),
        PRIVATE_ISLAND("Private Island", new String[]{"private island", "island", "your island"}, PRIVATE_ISLAND_PLATE_TEXTURE, 1536, 1024),
        LOTUS_ATOLL("Lotus Atoll", new String[]{"lotus atoll"}, LOTUS_ATOLL_PLATE_TEXTURE, 1536, 1024),
        DUNGEON_HUB("Dungeon Hub", new String[]{"dungeon hub", "hub"}, DUNGEON_HUB_PLATE_TEXTURE, 1672, 941),
        THE_BARN("The Barn", new String[]{"the barn", "barn"}, BARN_PLATE_TEXTURE, 1536, 1024),
        DEEP_CAVERNS("Deep Caverns", new String[]{"deep caverns"}, DEEP_CAVERNS_PLATE_TEXTURE, 1536, 1024),
        THE_GARDEN("The Garden", new String[]{"the garden", "garden"}, GARDEN_PLATE_TEXTURE, 1536, 1024),
        THE_END("The End", new String[]{"the end", "end"}, THE_END_PLATE_TEXTURE, 1536, 1024),
        JERRYS_WORKSHOP("Jerry's Workshop", new String[]{"jerry's workshop", "jerrys workshop"}, JERRYS_WORKSHOP_PLATE_TEXTURE, 1536, 1024),
        CRIMSON_ISLE("Crimson Isle", new String[]{"crimson isle"}, CRIMSON_ISLE_PLATE_TEXTURE, 1536, 1024),
        TORRHUS_CANYON("Torrhus Canyon", new String[]{"torrhus canyon"}, TORRHUS_CANYON_PLATE_TEXTURE, 1536, 1024),
        GOLD_MINE("Gold Mine", new String[]{"gold mine"}, GOLD_MINE_PLATE_TEXTURE, 1536, 1024),
        RIFT("Rift", new String[]{"rift", "rift dimension"}, RIFT_PLATE_TEXTURE, 1535, 1024),
        THE_PARK("The Park", new String[]{"the park", "park"}, THE_PARK_PLATE_TEXTURE, 1536, 1024),
        BACKWATER_BAYOU("Backwater Bayou", new String[]{"backwater bayou"}, BACKWATER_BAYOU_PLATE_TEXTURE, 1536, 1024),
        MOONGLADE_MARSH("Moonglade Marsh", new String[]{"moonglade marsh"}, MOONGLADE_MARSH_PLATE_TEXTURE, 1536, 1024),
        SPIDERS_DEN("Spider's Den", new String[]{"spider's den", "spiders den"}, SPIDERS_DEN_PLATE_TEXTURE, 1536, 1024),
        CRYSTAL_HOLLOWS("Crystal Hollows", new String[]{"crystal hollows"}, CRYSTAL_HOLLOWS_PLATE_TEXTURE, 1536, 1024),
        DWARVEN_MINES("Dwarven Mines", new String[]{"dwarven mines"}, DWARVEN_MINES_PLATE_TEXTURE, 1672, 941);

        /**
         * Enum static fields initialise after the constants, so createZoneFallbacks can refer to
         * them.
         */
        private static final Map<String, SkyBlockIsland> ZONE_FALLBACKS = createZoneFallbacks();

        private final String prettyName;
        private final String[] aliases;
        private final Identifier texture;
        private final int width;
        private final int height;

        SkyBlockIsland(String prettyName, String[] aliases, Identifier texture, int width, int height) {
            this.prettyName = prettyName;
            this.aliases = aliases;
            this.texture = texture;
            this.width = width;
            this.height = height;
        }

        /**
         * Lowercased sub-zone names mapped to their island; matchLine uses them only on an exact
         * whole-line match. Map.copyOf makes the map unmodifiable.
         */
        private static Map<String, SkyBlockIsland> createZoneFallbacks() {
            Map<String, SkyBlockIsland> map = new HashMap<>();
            map.put("dragon's nest", THE_END);
            map.put("dragons nest", THE_END);
            map.put("howling cave", THE_PARK);
            map.put("bazaar", DUNGEON_HUB);
            map.put("the forge", DWARVEN_MINES);
            map.put("lava springs", DWARVEN_MINES);
            map.put("royal mines", DWARVEN_MINES);
            map.put("aristocrat passage", DWARVEN_MINES);
            map.put("dwarven village", DWARVEN_MINES);
            map.put("cliffside veins", DWARVEN_MINES);
            map.put("miners guild", DWARVEN_MINES);
            map.put("dwarven mines", DWARVEN_MINES);
            return Map.copyOf(map);
        }

        /**
         * e.g. "Location: The Garden" normalises to "location: the garden", splits at the first
         * colon into "location" and "the garden", and matches THE_GARDEN; any other prefix, or no
         * colon, gives empty.
         */
        private static Optional<SkyBlockIsland> matchExplicitLocation(String rawLine) {
            if (rawLine == null || rawLine.isBlank()) {
                return Optional.empty();
            }

            String normalized = normalize(rawLine);
            int separatorIndex = normalized.indexOf(':');
            if (separatorIndex < 0) {
                return Optional.empty();
            }

            String prefix = normalized.substring(0, separatorIndex).trim();
            String value = normalized.substring(separatorIndex + 1).trim();
            if (!prefix.equals("location") && !prefix.equals("island") && !prefix.equals("area")) {
                return Optional.empty();
            }

            return matchNormalized(value);
        }

        /**
         * Tries the explicit "prefix: value" form, then aliases, then an exact zone name, e.g.
         * "The Forge" becomes "the forge" and maps to DWARVEN_MINES.
         */
        private static Optional<SkyBlockIsland> matchLine(String rawLine) {
            if (rawLine == null || rawLine.isBlank()) {
                return Optional.empty();
            }

            String normalized = normalize(rawLine);
            if (normalized.isBlank()) {
                return Optional.empty();
            }

            Optional<SkyBlockIsland> explicitMatch = matchExplicitLocation(rawLine);
            if (explicitMatch.isPresent()) {
                return explicitMatch;
            }

            Optional<SkyBlockIsland> islandMatch = matchNormalized(normalized);
            if (islandMatch.isPresent()) {
                return islandMatch;
            }

            SkyBlockIsland fallback = ZONE_FALLBACKS.get(normalized);
            if (fallback != null) {
                return Optional.of(fallback);
            }

            return Optional.empty();
        }

        /**
         * Normalises again so raw and already-normalised input behave the same; blank input gives
         * empty.
         */
        private static Optional<SkyBlockIsland> matchNormalized(String value) {
            String normalized = normalize(value);
            if (normalized.isBlank()) {
                return Optional.empty();
            }

            for (SkyBlockIsland island : values()) {
                if (island == DEFAULT) {
                    continue;
                }

                // The first island in declaration order with a matching alias wins, so reordering
                // constants changes results for lines that several aliases could match. A line
                // matches on equality, on ending with " alias", on containing " alias ", or on
                // starting with "alias ". For example, "hub" matches DUNGEON_HUB.
                for (String alias : island.aliases) {
                    String aliasNormalized = normalize(alias);
                    if (normalized.equals(aliasNormalized)
                            || normalized.endsWith(" " + aliasNormalized)
                            || normalized.contains(" " + aliasNormalized + " ")
                            || normalized.startsWith(aliasNormalized + " ")) {
                        return Optional.of(island);
                    }
                }
            }

            if (normalized.endsWith("'s island") || normalized.endsWith("’s island")) {
                return Optional.of(PRIVATE_ISLAND);
            }

            return Optional.empty();
        }

        /**
         * e.g. "  The   Barn " becomes "the barn"; markers turn into spaces before whitespace is
         * collapsed, and Locale.ROOT keeps lowercasing the same under any default locale.
         */
        private static String normalize(String value) {
            if (value == null) {
                return "";
            }

            String cleaned = SCOREBOARD_FORMAT_CODE.matcher(ChatFormatting.stripFormatting(value)).replaceAll("").trim();
            cleaned = removePrivateUseCharacters(cleaned).trim();
            cleaned = cleaned.replace(ISLAND_LOCATION_MARKER, " ").replace('⏣', ' ');
            cleaned = cleaned.replaceAll("\\s+", " ").trim();
            return cleaned.toLowerCase(Locale.ROOT);
        }

        /**
         * Builds a new Plate from the constant's texture and size on each call.
         */
        private Plate plate() {
            return new Plate(texture, width, height);
        }
    }

    /**
     * A texture with its pixel width and height.
     */
    private record Plate(Identifier texture, int width, int height) {
    }

    /**
     * Builds the Cloth Config settings screen, which returns to parent when closed; each entry's
     * save consumer writes straight into the shared config.
     */
    public static Screen createConfigScreen(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.literal("SkyTitles Settings"));

        ConfigCategory appearance = builder.getOrCreateCategory(Component.literal("Appearance"));
        ConfigEntryBuilder entries = builder.entryBuilder();

        appearance.addEntry(entries.startBooleanToggle(Component.literal("Enable SkyTitles"), config.enabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.enabled = value)
                .build());
        // Sliders limit positions to 0-100 percent, title size to 50-150 and volume to 0-100, and
        // the defaults are what each entry's reset restores.
        appearance.addEntry(entries.startIntSlider(Component.literal("Horizontal position"), config.horizontalPosition, 0, 100)
                .setDefaultValue(50)
                .setTextGetter(value -> Component.literal(value + "% across"))
                .setSaveConsumer(value -> config.horizontalPosition = value)
                .build());
        appearance.addEntry(entries.startIntSlider(Component.literal("Vertical position"), config.verticalPosition, 0, 100)
                .setDefaultValue(25)
                .setTextGetter(value -> Component.literal(value + "% from top"))
                .setSaveConsumer(value -> config.verticalPosition = value)
                .build());
        appearance.addEntry(entries.startIntSlider(Component.literal("Title size"), config.titleSize, 50, 150)
                .setDefaultValue(100)
                .setTextGetter(value -> Component.literal(value + "%"))
                .setSaveConsumer(value -> config.titleSize = value)
                .build());
        // The colour fields set no default value.
        appearance.addEntry(entries.startColorField(Component.literal("Text colour"), config.textColor)
                .setSaveConsumer(value -> config.textColor = value)
                .build());
        appearance.addEntry(entries.startColorField(Component.literal("Text shadow colour"), config.shadowColor)
                .setSaveConsumer(value -> config.shadowColor = value)
                .build());

        ConfigCategory sound = builder.getOrCreateCategory(Component.literal("Sound"));
        sound.addEntry(entries.startIntSlider(Component.literal("Jingle volume"), config.jingleVolume, 0, 100)
                .setDefaultValue(25)
                .setTextGetter(value -> Component.literal(value + "%"))
                .setSaveConsumer(value -> config.jingleVolume = value)
                .build());
        // Only SOUND_OPTIONS can be picked here, but selectedSound accepts any registered id found
        // in config.soundId.
        sound.addEntry(entries.startSelector(Component.literal("Title sound"), SOUND_OPTIONS, config.soundId)
                .setNameProvider(Component::literal)
                .setSaveConsumer(value -> config.soundId = value)
                .build());

        // Persists config when the screen's changes are saved.
        builder.setSavingRunnable(config::save);
        return builder.build();
    }

    private void openConfigScreen() {
        Minecraft client = Minecraft.getInstance();
        // The current screen becomes the parent, so closing the settings returns to it.
        client.setScreenAndShow(createConfigScreen(client.gui.screen()));
    }

    /**
     * Unparseable or unregistered ids fall back to UI_TOAST_IN; e.g. "block.bell.use" parses as
     * minecraft:block.bell.use.
     */
    private static SoundEvent selectedSound() {
        Identifier id = Identifier.tryParse(config.soundId);
        if (id == null) {
            return SoundEvents.UI_TOAST_IN;
        }

        return BuiltInRegistries.SOUND_EVENT.getOptional(id).orElse(SoundEvents.UI_TOAST_IN);
    }
}
