// Stand-in for Mojang brigadier's com.mojang.brigadier.CommandDispatcher (library not served by any registry).
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The command tree: registered roots, each word of the input matched against the children a source may use. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Parses the words (a leading '/' dropped) and runs the command the last one ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> at = null;
        Map<String, Object> args = new HashMap<>();
        for (String word : input.replaceFirst("^/", "").trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> node : nodes) {
                if (!node.getRequirement().test(source)) continue;
                Object value = node.parse(word);
                if (value != null) {
                    args.put(node.name, value);
                    next = node;
                    break;
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
            at = next;
            nodes = next.children;
        }
        if (at == null || at.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return at.getCommand().run(new CommandContext<>(source, args));
    }
}
