package com.valdarix.game;

/**
 * The kind of a card. Implemented by the enums TowerType, ItemType, PotionType and HeroType, so
 * flags are singletons compared by identity. Ids are 1-based; 0 stands for no flag when written.
 */
public interface Flag<T extends Card> {
    int getId();

    Kind getKind();

    /** Same as getKind. */
    default Kind getGroup() {
        return getKind();
    }

    /** A new card of this kind; needs an active simulation state (Profile). */
    T getCard();

    /** Same as getCard. */
    default T getType() {
        return getCard();
    }

    /** Same as getCard. */
    default T getOwner() {
        return getCard();
    }
}
