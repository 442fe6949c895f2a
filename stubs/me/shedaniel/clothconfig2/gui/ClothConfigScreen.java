package me.shedaniel.clothconfig2.gui;

import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Cloth Config's settings screen: its categories and entries, which a person sets,
 * resets, saves or leaves.
 */
public final class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Component title, Screen parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public boolean set(String fieldName, String text) {
        return entry(fieldName).map(entry -> entry.set(text)).orElse(false);
    }

    public boolean reset(String fieldName) {
        return entry(fieldName).map(FieldBuilder::reset).orElse(false);
    }

    /**
     * Every entry's save consumer gets its value, then the saving runnable runs, then the parent
     * screen is shown again.
     */
    public void save() {
        categories.forEach(category -> category.getEntries().forEach(FieldBuilder::save));
        savingRunnable.run();
        onClose();
    }

    /**
     * Leaving without saving applies nothing.
     */
    @Override
    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(parent);
    }

    private Optional<FieldBuilder<?>> entry(String fieldName) {
        return categories.stream()
                .flatMap(category -> category.getEntries().stream())
                .filter(entry -> entry.getFieldName().getString().equals(fieldName))
                .findFirst();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(super.toString());
        categories.forEach(category -> text.append('\n').append(category));
        return text.toString();
    }
}
