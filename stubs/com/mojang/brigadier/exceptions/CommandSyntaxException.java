package com.mojang.brigadier.exceptions;

/**
 * Stand-in for Brigadier's failure of a typed command.
 */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
