package com.valdarix.model.deck;

/**
 * One entry of a card collection: a card and the number of list cells it spans.
 */
public class SourceEntry<T> {
    private final T card;
    private final int span;

    public SourceEntry(T card, int span) {
        this.card = card;
        this.span = span;
    }

    public T getCard() {
        return card;
    }

    public int getSpan() {
        return span;
    }
}
