package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Stand-in for Minecraft's registries: the game's sounds that the mod names, the toast sound and
 * the ten title sounds of its settings.
 */
public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();

    static {
        SOUND_EVENT.register(SoundEvents.UI_TOAST_IN.location(), SoundEvents.UI_TOAST_IN);
        for (String path : new String[]{"ui.button.click", "entity.experience_orb.pickup", "item.pickup", "block.note_block.pling", "block.amethyst_block.chime",
                "block.bell.use", "block.enchantment_table.use", "block.beacon.activate", "block.anvil.use", "entity.villager.celebrate"}) {
            Identifier id = Identifier.tryParse(path);
            SOUND_EVENT.register(id, new SoundEvent(id));
        }
    }
}
