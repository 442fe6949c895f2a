package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Cloth Config's category: a named list of entries, in the order they were added.
 */
public final class ConfigCategory {
    private final Component name;
    private final List<FieldBuilder<?>> entries = new ArrayList<>();

    ConfigCategory(Component name) {
        this.name = name;
    }

    /**
     * Takes the builder itself here, whereas Cloth Config's addEntry takes a built list entry.
     */
    public ConfigCategory addEntry(FieldBuilder<?> entry) {
        entries.add(entry);
        return this;
    }

    public List<FieldBuilder<?>> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("  [" + name.getString() + "]");
        entries.forEach(entry -> text.append("\n    ").append(entry));
        return text.toString();
    }
}
