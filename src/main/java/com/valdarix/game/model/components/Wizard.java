package com.valdarix.game.model.components;

import com.valdarix.game.model.Unit;

/**
 * The wizard of a player on the board, with the card profile the player brought along.
 */
public strictfp class Wizard extends Unit {
    private final CardProfile profile = new CardProfile();

    public Wizard(int totalCards) {
        profile.totalCards = totalCards;
    }

    public CardProfile getProfile() {
        return profile;
    }

    public static final class CardProfile {
        /** The number of cards the player owns. */
        public int totalCards;
    }
}
