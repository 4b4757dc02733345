// Stand-in for Brigadier's command dispatcher: it keeps the command tree, runs a typed line and lists suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs a typed line (without its slash) for the source; nodes whose requirement fails are unknown to it. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        String rest = input;
        ArgumentBuilder<S, ?> node;
        do {
            node = match(children, rest, source, arguments);
            if (node == null) {
                throw new CommandSyntaxException(UNKNOWN);
            }
            int end = node.length(rest);
            rest = end < rest.length() ? rest.substring(end + 1) : "";
            children = node.getChildren();
        } while (!rest.isEmpty());
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** What could be typed at the end of the input, for the source. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        int start = 0;
        while (true) {
            String rest = input.substring(start);
            ArgumentBuilder<S, ?> node = rest.contains(" ") ? match(children, rest, source, arguments) : null;
            if (node == null || node.length(rest) == rest.length()) {
                SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                for (ArgumentBuilder<S, ?> child : node == null ? children : List.of(node)) {
                    if (child.getRequirement().test(source)) {
                        child.suggest(new CommandContext<>(source, arguments), builder);
                    }
                }
                return builder.build();
            }
            start += node.length(rest) + 1;
            children = node.getChildren();
        }
    }

    /** The child that reads the start of the rest of the input, with its value stored; null when none does. */
    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> children, String rest, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.getRequirement().test(source)) {
                Object value = child.parse(rest.substring(0, child.length(rest)));
                if (value != null) {
                    arguments.put(child.getName(), value);
                    return child;
                }
            }
        }
        return null;
    }
}
