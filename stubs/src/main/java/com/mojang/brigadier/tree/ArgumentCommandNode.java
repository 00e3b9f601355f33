// Stand-in for Brigadier's ArgumentCommandNode: a named, typed argument, with optional suggestions.
package com.mojang.brigadier.tree;

import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> suggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
            SuggestionProvider<S> suggestions) {
        super(command, requirement);
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        return type.parse(reader);
    }

    // Without a provider, an argument offers nothing.
    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        // When no provider is set, Brigadier falls back to the argument type's own
        // listSuggestions, so types with built-in completions lose them in this stub.
        return suggestions == null ? builder.buildFuture() : suggestions.getSuggestions(context, builder);
    }
}
