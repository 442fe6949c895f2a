package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Cloth Config's entry builders, one class for every kind of entry, which is also the
 * built entry: it holds the value that a person may change on the screen within what the entry
 * allows.
 */
public final class FieldBuilder<T> {
    private final Component fieldName;
    private final Function<String, T> parser;
    private Function<T, Component> textGetter = value -> Component.literal(String.valueOf(value));
    private T value;
    private T defaultValue;
    private Consumer<T> saveConsumer = value -> {
    };

    /**
     * The parser turns typed text into a value, or null where the entry does not allow it.
     */
    public FieldBuilder(Component fieldName, T value, Function<String, T> parser) {
        this.fieldName = fieldName;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setTextGetter(Function<T, Component> textGetter) {
        this.textGetter = textGetter;
        return this;
    }

    public FieldBuilder<T> setNameProvider(Function<T, Component> nameProvider) {
        return setTextGetter(nameProvider);
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> build() {
        return this;
    }

    public Component getFieldName() {
        return fieldName;
    }

    /**
     * A person types a value; false where the entry does not allow it, and the value stays.
     */
    public boolean set(String text) {
        T parsed = parser.apply(text);
        if (parsed != null) {
            value = parsed;
        }
        return parsed != null;
    }

    /**
     * Back to the default; false for an entry that has none.
     */
    public boolean reset() {
        if (defaultValue != null) {
            value = defaultValue;
        }
        return defaultValue != null;
    }

    public void save() {
        saveConsumer.accept(value);
    }

    @Override
    public String toString() {
        return fieldName.getString() + ": " + textGetter.apply(value).getString();
    }
}
