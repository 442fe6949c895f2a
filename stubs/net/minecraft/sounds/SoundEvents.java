package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's sound constants: the one the mod names.
 */
public final class SoundEvents {
    public static final SoundEvent UI_TOAST_IN = new SoundEvent(Identifier.tryParse("ui.toast.in"));
}
