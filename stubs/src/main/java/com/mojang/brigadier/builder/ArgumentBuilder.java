// Stand-in for Brigadier's ArgumentBuilder: the fluent requires/executes/then shared by both builders.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    Predicate<S> requirement = source -> true;
    Command<S> command;

    protected abstract T getThis();

    public abstract CommandNode<S> build();

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument.build());
        return getThis();
    }

    <N extends CommandNode<S>> N withChildren(N node) {
        for (CommandNode<S> child : children) {
            node.addChild(child);
        }
        return node;
    }
}
