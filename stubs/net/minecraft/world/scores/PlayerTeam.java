package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's team: the text drawn before and after each member's name.
 */
public final class PlayerTeam {
    private final String prefix;
    private final String suffix;

    public PlayerTeam(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public static Component formatNameForTeam(PlayerTeam team, Component name) {
        return team == null ? name : Component.literal(team.prefix + name.getString() + team.suffix);
    }
}
