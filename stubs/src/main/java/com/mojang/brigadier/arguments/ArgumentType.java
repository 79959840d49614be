// Stand-in for Mojang brigadier's com.mojang.brigadier.arguments.ArgumentType (library not served by any registry).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses one word of the input (the library reads from a StringReader). */
    T parse(String word) throws CommandSyntaxException;
}
