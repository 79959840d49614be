// Stand-in for Mojang brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException (library not served by any registry).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
