/*
 * An owner added twice under one objective gets two entries here, while the game keeps one score
 * per owner and objective.
 */
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's scoreboard: objectives shown in slots, each objective's scores in the
 * order they were added (top line first), and each owner's team.
 */
public class Scoreboard {
    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);
    private final Map<Objective, List<PlayerScoreEntry>> scores = new HashMap<>();
    private final Map<String, PlayerTeam> teams = new HashMap<>();

    public Objective getDisplayObjective(DisplaySlot slot) {
        return displayed.get(slot);
    }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) {
        displayed.put(slot, objective);
    }

    public List<PlayerScoreEntry> listPlayerScores(Objective objective) {
        return scores.getOrDefault(objective, List.of());
    }

    public void addScore(Objective objective, String owner) {
        scores.computeIfAbsent(objective, key -> new ArrayList<>()).add(new PlayerScoreEntry(owner));
    }

    public PlayerTeam getPlayersTeam(String owner) {
        return teams.get(owner);
    }

    public void addPlayerToTeam(String owner, PlayerTeam team) {
        teams.put(owner, team);
    }
}
