// Stand-in for Brigadier's Suggestions: completion texts, without repeats, sorted ignoring case.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Suggestions {
    private final List<Suggestion> list = new ArrayList<>();

    /**
     * Brigadier's constructor keeps the list as given; this one drops repeated texts and sorts.
     */
    public Suggestions(List<Suggestion> suggestions) {
        for (Suggestion suggestion : suggestions) {
            if (list.stream().noneMatch(s -> s.getText().equals(suggestion.getText()))) {
                list.add(suggestion);
            }
        }
        list.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
    }

    public List<Suggestion> getList() {
        return list;
    }
}
