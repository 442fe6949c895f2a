package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's client entrypoint type: the host creates the class that
 * fabric.mod.json names and calls this once.
 */
public interface ClientModInitializer {
    void onInitializeClient();
}
