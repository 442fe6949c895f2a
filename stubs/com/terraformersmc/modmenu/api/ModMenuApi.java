package com.terraformersmc.modmenu.api;

/**
 * Stand-in for Mod Menu's entrypoint type: the class that fabric.mod.json names under "modmenu".
 */
public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
