package net.minecraft.world.scores;

/**
 * Stand-in for Minecraft's scoreboard display slots: the one the mod reads.
 */
public enum DisplaySlot {
    SIDEBAR
}
