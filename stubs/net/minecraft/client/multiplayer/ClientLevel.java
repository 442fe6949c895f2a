package net.minecraft.client.multiplayer;

import net.minecraft.world.scores.Scoreboard;

/**
 * Stand-in for the level the player is in: the server's scoreboard.
 */
public final class ClientLevel {
    private final Scoreboard scoreboard;

    public ClientLevel(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}
