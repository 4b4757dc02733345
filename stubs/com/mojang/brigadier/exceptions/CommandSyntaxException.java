// Stand-in for Brigadier's syntax error: a command that cannot run, with the message the source is shown.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
