package net.fabricmc.fabric.api.client.command.v2;

/**
 * Stand-in for Fabric API's client command source, the source the host runs typed commands with.
 */
public interface FabricClientCommandSource {
}
