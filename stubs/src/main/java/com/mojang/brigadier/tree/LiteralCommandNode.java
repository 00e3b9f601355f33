// Stand-in for Brigadier's LiteralCommandNode: a fixed word, matched exactly.
package com.mojang.brigadier.tree;

import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public Object parse(StringReader reader) throws CommandSyntaxException {
        // Brigadier matches the literal text itself and resets the cursor on failure; here the
        // word read stays consumed.
        if (!reader.readUnquotedString().equals(literal)) {
            throw new CommandSyntaxException("Expected '" + literal + "'");
        }
        return null;
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return builder.suggest(literal).buildFuture();
    }
}
