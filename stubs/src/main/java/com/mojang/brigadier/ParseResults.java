// Stand-in for Brigadier's ParseResults: the nodes and arguments matched in one input, or why it failed.
package com.mojang.brigadier;

import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    final String input;
    final S source;
    final CommandNode<S> lastNode;
    final Map<String, Object> arguments;
    /**
     * Brigadier keeps an error per node instead.
     */
    final CommandSyntaxException error;

    ParseResults(String input, S source, CommandNode<S> lastNode, Map<String, Object> arguments,
            CommandSyntaxException error) {
        this.input = input;
        this.source = source;
        this.lastNode = lastNode;
        this.arguments = arguments;
        this.error = error;
    }
}
