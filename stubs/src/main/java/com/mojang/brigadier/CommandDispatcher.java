// Stand-in for Brigadier's CommandDispatcher: a tree of commands that parses, runs and completes inputs.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    // Matches word after word against the children the source may use; stops at the first failure.
    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip(); // the space that ended the previous word
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException failure = null;
            // The first usable child that parses wins, in the order children were added. Real
            // Brigadier tries every relevant child and keeps the best parse, trying a literal
            // alone when it matches the word.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    }
                    if (value != null) {
                        arguments.put(child.getName(), value);
                    }
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
            if (next == null) {
                if (node == root) {
                    int end = input.indexOf(' ', start);
                    failure = new CommandSyntaxException("Unknown command: " + input.substring(start, end < 0 ? input.length() : end));
                } else if (failure == null) {
                    failure = new CommandSyntaxException("Incorrect argument for command");
                }
                return new ParseResults<>(input, source, node, arguments, failure);
            }
            node = next;
        }
        return new ParseResults<>(input, source, node, arguments, null);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error != null) {
            throw parse.error;
        }
        Command<S> command = parse.lastNode.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(new CommandContext<>(parse.source, parse.arguments));
    }

    // Completes the last word of the input (after the last space) from the node the words before it reach.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int start = parse.input.lastIndexOf(' ') + 1;
        ParseResults<S> before = start == 0 ? parse("", parse.source) : parse(parse.input.substring(0, start - 1), parse.source);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        if (before.error == null) {
            CommandContext<S> context = new CommandContext<>(parse.source, before.arguments);
            for (CommandNode<S> child : before.lastNode.getChildren()) {
                if (child.canUse(parse.source)) {
                    try {
                        futures.add(child.listSuggestions(context, new SuggestionsBuilder(parse.input, start)));
                    } catch (CommandSyntaxException e) {
                        // a provider that fails offers nothing
                    }
                }
            }
        }
        // Suggestions from the children are joined in child order with no merging. Real Brigadier
        // merges them into one sorted list without duplicates.
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(v -> {
            List<Suggestion> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) {
                all.addAll(future.join().getList());
            }
            return new Suggestions(all);
        });
    }
}
