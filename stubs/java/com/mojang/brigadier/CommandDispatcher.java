// Stand-in for Brigadier: CommandDispatcher, holds the command tree and parses and runs input against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public CommandDispatcher() {
    }

    public void register(LiteralArgumentBuilder<S> command) {
        // A repeated root literal replaces the earlier tree here; Brigadier merges it into the
        // existing node.
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            Collection<? extends ArgumentBuilder<S, ?>> children = node == null ? roots.values() : node.getChildren();
            node = findChild(children, node == null, reader, source, arguments);
            if (reader.canRead()) {
                reader.skip();
            }
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> findChild(Collection<? extends ArgumentBuilder<S, ?>> children, boolean root,
            StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        String remaining = reader.getRemaining();
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && child.getRequirement().test(source)) {
                String name = literal.getLiteral();
                if (remaining.startsWith(name) && (remaining.length() == name.length() || remaining.charAt(name.length()) == ' ')) {
                    reader.setCursor(reader.getCursor() + name.length());
                    return child;
                }
            }
        }
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                try {
                    Object value = argument.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    }
                    arguments.put(argument.getName(), value);
                    return child;
                } catch (CommandSyntaxException e) {
                    reader.setCursor(start);
                    if (error == null) {
                        error = e;
                    }
                }
            }
        }
        if (error != null) {
            throw error;
        }
        throw new CommandSyntaxException(root ? "Unknown command" : "Incorrect argument for command");
    }
}
