package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Fabric API's HUD element registry: the HUD's elements in drawing order, which the
 * host draws each frame. The game's own chat element draws nothing here.
 */
public final class HudElementRegistry {
    public static final List<Map.Entry<Identifier, HudElement>> ELEMENTS = new ArrayList<>(List.of(Map.entry(VanillaHudElements.CHAT, (graphics, tickCounter) -> {
    })));

    public static void attachElementBefore(Identifier beforeThis, Identifier identifier, HudElement element) {
        int index = ELEMENTS.stream().map(Map.Entry::getKey).toList().indexOf(beforeThis);
        ELEMENTS.add(index, Map.entry(identifier, element));
    }
}
