// Stand-in for Minecraft's SharedSuggestionProvider: permission checks and suggestion helpers of a command source.
package net.minecraft.commands;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);

    static CompletableFuture<Suggestions> m_82970_(Iterable<String> names, SuggestionsBuilder builder) {
        // Suggests every name, unlike Minecraft, which keeps only names that match the text typed
        // so far.
        for (String name : names) builder.suggest(name);
        return builder.buildFuture();
    }
}
