package com.valdarix.forge;

import com.valdarix.game.Card;

import java.util.function.Consumer;

/**
 * What the card forge forges from: its price in relics and the forging itself.
 */
public interface ForgeSource {
    /** The relics one forging costs; 0 shows a present instead of a relic bag. */
    int getRelicCount();

    /** Whether the source can forge at all right now, relics aside. */
    boolean canForge();

    /** Forges one card and passes it to onSuccess, or a message to onError. */
    void forge(Consumer<Card> onSuccess, Consumer<String> onError);
}
