/*
 * A repeated id silently replaces the earlier entry, unlike the game's registries.
 */
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's registry: entries by id.
 */
public final class Registry<T> {
    private final Map<Identifier, T> entries = new HashMap<>();

    public void register(Identifier id, T entry) {
        entries.put(id, entry);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(entries.get(id));
    }
}
