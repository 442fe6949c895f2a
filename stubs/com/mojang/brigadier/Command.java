package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for Brigadier's command: runs when its word ends the input; 1 reports success.
 */
public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
