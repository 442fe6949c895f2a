package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's score entry: whose score it is.
 */
public record PlayerScoreEntry(String owner) {
    public Component ownerName() {
        return Component.literal(owner);
    }
}
