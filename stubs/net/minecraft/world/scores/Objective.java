package net.minecraft.world.scores;

/**
 * Stand-in for Minecraft's scoreboard objective: a key for its scores.
 */
public final class Objective {
}
