/*
 * Runs the mod without the game: unlike the game's Main, which parses its arguments and starts the
 * client, this main ignores args, loads the client entrypoint named in fabric.mod.json, then hands
 * each trimmed line from standard input to act until end of input or "quit". A failing line is
 * printed and the loop goes on, and CLIENT_STOPPING fires once at the end.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import at.hannibal2.skyhanni.data.HypixelData;
import at.hannibal2.skyhanni.data.ScoreboardData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Stand-in for the game's start, the host example: loads the mod as Fabric does from
 * fabric.mod.json, fires the command registration, then takes one action a typed line (see the
 * README) and prints what a player would see or hear. It plays Mod Menu's part too.
 */
public final class Main {
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
    };
    /**
     * The server's scoreboard, seen by the player from joining on.
     */
    private static final Scoreboard SCOREBOARD = new Scoreboard();

    public static void main(String[] args) throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                act(line.trim());
            } catch (RuntimeException exception) {
                System.out.println("cannot do \"" + line + "\": " + exception);
            }
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(CLIENT);
    }

    /**
     * Creates the client entrypoint that fabric.mod.json names, initialises it and registers its
     * commands.
     */
    public static void load() throws Exception {
        ((ClientModInitializer) entrypoint("client")).onInitializeClient();
        // Passes null where Fabric supplies the command build context.
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null);
    }

    private static Object entrypoint(String name) throws Exception {
        String modJson;
        try (InputStream in = Main.class.getResourceAsStream("/fabric.mod.json")) {
            modJson = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first class name in the entrypoint's array is matched, and only in plain string
        // form, whereas Fabric loads every listed entrypoint.
        Matcher entrypoint = Pattern.compile("\"" + name + "\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(modJson);
        if (!entrypoint.find()) {
            throw new IllegalStateException("fabric.mod.json names no " + name + " entrypoint");
        }
        return Class.forName(entrypoint.group(1)).getDeclaredConstructor().newInstance();
    }

    public static void act(String line) throws Exception {
        if (line.startsWith("/")) {
            try {
                DISPATCHER.execute(line.substring(1), SOURCE);
            } catch (CommandSyntaxException exception) {
                System.out.println("chat: " + exception.getMessage());
            }
            return;
        }
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        if (CLIENT.gui.screen() instanceof ClothConfigScreen screen && settingsAction(screen, words[0], rest)) {
            return;
        }
        switch (words[0]) {
            case "join" -> {
                CLIENT.level = new ClientLevel(SCOREBOARD);
                CLIENT.player = new LocalPlayer();
                // Fabric gives the join event a real connection handler and packet sender; here
                // both are null.
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, CLIENT);
            }
            case "sidebar" -> sidebar(lines(rest));
            case "tick" -> {
                for (int tick = Integer.parseInt(rest); tick > 0; tick--) {
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
                }
            }
            case "wait" -> Thread.sleep(Long.parseLong(rest));
            case "render" -> render();
            case "modmenu" -> {
                Screen modMenu = new Screen(Component.literal("Mods"));
                CLIENT.setScreenAndShow(modMenu);
                CLIENT.setScreenAndShow(((ModMenuApi) entrypoint("modmenu")).getModConfigScreenFactory().create(modMenu));
            }
            case "close" -> {
                if (CLIENT.gui.screen() != null) {
                    CLIENT.gui.screen().onClose();
                }
            }
            case "skyhanni" -> skyHanni(rest);
            default -> System.out.println("unknown action: " + line);
        }
    }

    private static boolean settingsAction(ClothConfigScreen screen, String action, String rest) {
        int lastSpace = rest.lastIndexOf(' ');
        switch (action) {
            case "set" -> System.out.println(lastSpace > 0 && screen.set(rest.substring(0, lastSpace), rest.substring(lastSpace + 1))
                    ? screen : "refused, the value stays: " + rest);
            case "reset" -> System.out.println(screen.reset(rest) ? screen : "refused, no such entry or it has no default: " + rest);
            case "save" -> screen.save();
            default -> {
                return false;
            }
        }
        return true;
    }

    private static List<String> lines(String text) {
        return text.isEmpty() ? List.of() : Arrays.stream(text.split("\\|")).map(String::trim).toList();
    }

    /**
     * Each line goes into its own team's prefix under an invisible owner (a colour code), as a
     * server writes its sidebar; no lines removes the sidebar.
     */
    private static void sidebar(List<String> lines) {
        Objective objective = lines.isEmpty() ? null : new Objective();
        for (int index = 0; index < lines.size(); index++) {
            String owner = "§" + Integer.toHexString(index);
            SCOREBOARD.addPlayerToTeam(owner, new PlayerTeam(lines.get(index), ""));
            SCOREBOARD.addScore(objective, owner);
        }
        SCOREBOARD.setDisplayObjective(DisplaySlot.SIDEBAR, objective);
    }

    private static void render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        DeltaTracker tickCounter = new DeltaTracker() {
        };
        HudElementRegistry.ELEMENTS.forEach(element -> element.getValue().render(graphics, tickCounter));
        System.out.println(graphics.drawn().isEmpty() ? "frame: nothing drawn" : "frame:");
        graphics.drawn().forEach(drawn -> System.out.println("  " + drawn));
    }

    private static void skyHanni(String text) {
        String[] words = text.split(" ", 2);
        String value = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "area" -> HypixelData.INSTANCE.setSkyBlockArea(value.isEmpty() ? null : value);
            case "lines" -> ScoreboardData.INSTANCE.setSidebarLinesRaw(lines(value));
            default -> System.out.println("unknown action: skyhanni " + text);
        }
    }
}
