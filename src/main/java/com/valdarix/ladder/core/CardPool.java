/*
 * Builds the list of visible tower, item, potion and hero cards once per instance, reading each
 * type's flags while a freshly created SimState is active through Profile, and then answers
 * queries over that fixed list. Callers get copies or filtered lists, so the stored lists are not
 * changed through the getters.
 */
package com.valdarix.ladder.core;

import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Kind;
import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.TowerType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The pool of all cards. */
public final class CardPool {
    private final List<Card> towerCards;
    private final List<Card> itemCards;
    private final List<Card> potionCards;
    private final List<Card> heroCards;
    private final List<Card> allCards;

    public CardPool() {
        // The card lookups run with this state active, and the deactivate call in the finally
        // block runs even if a lookup throws.
        SimState simState = LadderHelper.createSimState(30, false, false);
        try {
            Profile.activate(simState);

            towerCards = toCards(TowerType.getAllFlags());
            itemCards = toCards(ItemType.getAllFlags());
            potionCards = toCards(PotionType.getAllFlags());
            heroCards = toCards(HeroType.getAllFlags());

        } finally {
            Profile.deactivate();
        }

        // The order is towers, items, potions, heroes, so findCard returns the first match in that
        // order.
        allCards = new ArrayList<>();
        allCards.addAll(towerCards);
        allCards.addAll(itemCards);
        allCards.addAll(potionCards);
        allCards.addAll(heroCards);
    }

    private static List<Card> toCards(Flag[] entityFlags) {
        List<Card> cards = new ArrayList<>();
        for (Flag flag : entityFlags) {
            Card card = flag.getCard();
            // Hidden cards never enter the pool, so no method here can return them.
            if (!card.isHidden()) {
                cards.add(card);
            }
        }
        return cards;
    }

    public final List<Card> getEnabledCards() {
        return allCards.stream()
            .filter(Card::isEnabled)
            .collect(Collectors.toList());
    }

    public final List<Card> getAllCards() {
        // Returns a fresh copy, so callers such as CardRewardRoller can remove entries without
        // touching the pool.
        return new ArrayList<>(allCards);
    }

    public final Card findCard(int entityId, Kind kind) {
        return allCards.stream()
            .filter(c -> c.getFlag().getKind() == kind && c.getFlag().getId() == entityId)
            .findFirst()
            .orElse(null);
    }
}
