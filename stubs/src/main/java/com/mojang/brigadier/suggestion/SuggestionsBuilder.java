// Stand-in for Brigadier's SuggestionsBuilder: collects the texts that complete the word typed from `start`.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.remaining = input.substring(start);
    }

    public String getRemaining() {
        return remaining;
    }

    // Keeps only texts that start with what is typed, ignoring case.
    public SuggestionsBuilder suggest(String text) {
        // Brigadier skips only text equal to remaining, without prefix filtering.
        if (text.toLowerCase(Locale.ROOT).startsWith(remaining.toLowerCase(Locale.ROOT))) {
            result.add(new Suggestion(text));
        }
        return this;
    }

    public Suggestions build() {
        return new Suggestions(result);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
