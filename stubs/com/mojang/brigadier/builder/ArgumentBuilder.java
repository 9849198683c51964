// Stand-in for Brigadier's ArgumentBuilder; here a builder is also the node of the tree it builds.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final String name;
    /** Null for a literal. */
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public Command<S> getCommand() {
        return command;
    }

    /**
     * The child that the source may use and that takes the word: a literal of that name wins over
     * an argument, whose parsed value is then stored under its name. Null when none takes it.
     */
    public ArgumentBuilder<S, ?> find(String word, S source, Map<String, Object> arguments) {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.type == null && child.name.equals(word) && child.requirement.test(source)) {
                return child;
            }
        }
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.type != null && child.requirement.test(source)) {
                arguments.put(child.name, child.type.parse(word));
                return child;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
