package me.shedaniel.clothconfig2.api;

import java.util.Arrays;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Cloth Config's entry builder: each kind of entry with what it allows a person to
 * type.
 */
public final class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(Component fieldName, boolean value) {
        return new FieldBuilder<>(fieldName, value, text -> text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null);
    }

    /**
     * Whole numbers from min to max.
     */
    public FieldBuilder<Integer> startIntSlider(Component fieldName, int value, int min, int max) {
        return new FieldBuilder<>(fieldName, value, text -> {
            if (!text.matches("-?\\d{1,9}")) {
                return null;
            }
            int number = Integer.parseInt(text);
            return number >= min && number <= max ? number : null;
        });
    }

    /**
     * Six hex digits, RRGGBB.
     */
    public FieldBuilder<Integer> startColorField(Component fieldName, int value) {
        return new FieldBuilder<>(fieldName, value, text -> text.matches("[0-9A-Fa-f]{6}") ? Integer.parseInt(text, 16) : null)
                .setTextGetter(color -> Component.literal(String.format("#%06X", color)));
    }

    /**
     * One of the options.
     */
    public <T> FieldBuilder<T> startSelector(Component fieldName, T[] options, T value) {
        return new FieldBuilder<>(fieldName, value, text -> Arrays.stream(options).filter(option -> option.toString().equals(text)).findFirst().orElse(null));
    }
}
