package com.mojang.brigadier.context;

/**
 * Stand-in for Brigadier's command context, handed to a running command.
 */
public final class CommandContext<S> {
}
