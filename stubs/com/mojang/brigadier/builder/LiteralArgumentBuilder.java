// Stand-in for Brigadier's literal node: a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private LiteralArgumentBuilder(String literal) {
        super(literal);
    }

    public static <S> LiteralArgumentBuilder<S> literal(String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public Object parse(String text) {
        return text.equals(getName()) ? text : null;
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        // Case-sensitive here, where Brigadier compares the lowercased typed text with the
        // lowercased literal.
        if (getName().startsWith(builder.getRemaining())) {
            builder.suggest(getName());
        }
    }
}
