package net.minecraft.client;

/**
 * Stand-in for the game's frame timing, handed to HUD elements.
 */
public interface DeltaTracker {
}
