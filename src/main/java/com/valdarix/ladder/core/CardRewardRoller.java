/*
 * Grants one random foil card. It takes the available cards from the pool, rolls a rarity, picks a
 * card of that rarity or the nearest lower one, and hands it to LadderHelper.purchaseFoilCard. The
 * profile is saved and the success callback runs only when that purchase returns true.
 */
package com.valdarix.ladder.core;

import com.valdarix.common.ProfileStore;
import com.valdarix.common.RandomUtil;
import java.util.function.Consumer;
import com.valdarix.game.Card;
import com.valdarix.game.Rarity;
import com.valdarix.ladder.entities.PlayerProfile;

import java.util.List;
import java.util.stream.Collectors;

public final class CardRewardRoller {
    private final CardPool cardPool;

    public CardRewardRoller(CardPool cardPool) {
        this.cardPool = cardPool;
    }

    public final void rollCardReward(
        PlayerProfile profile,
        Consumer<Card> success,
        Consumer<String> error
    ) {
        List<Card> cards = cardPool.getAllCards();
        cards.removeIf(card -> !card.isAvailable());

        // The bands are below 0.4 Common, below 0.7 Uncommon, below 0.9 Rare, below 0.98 Unique,
        // and Legendary otherwise; for example, a roll of 0.85 gives Rare.
        float roll = RandomUtil.nextFloat();
        Rarity rarity;
        if (roll < 0.4f) {
            rarity = Rarity.Common;
        } else if (roll < 0.7f) {
            rarity = Rarity.Uncommon;
        } else if (roll < 0.9f) {
            rarity = Rarity.Rare;
        } else if (roll < 0.98f) {
            rarity = Rarity.Unique;
        } else {
            rarity = Rarity.Legendary;
        }

        Card card = pickCardOfRarity(cards, rarity);
        boolean purchased = LadderHelper.purchaseFoilCard(profile, card.getFlag(), 20, error);
        if (purchased) {
            ProfileStore.saveProfile(profile);
            success.accept(card);
        }
    }

    /**
     * If no available card has the rolled rarity, this steps back to the preceding Rarity constant
     * and retries. Once the first constant also has none, it picks from every available card.
     */
    private Card pickCardOfRarity(List<Card> cards, Rarity rarity) {
        while (true) {
            final Rarity r = rarity;
            List<Card> pickedCardsOfRarity = cards.stream().filter(card -> card.getRarity() == r).collect(Collectors.toList());
            if (!pickedCardsOfRarity.isEmpty()) {
                return pickRandomCard(pickedCardsOfRarity);
            } else if (rarity.ordinal() == 0) {
                return pickRandomCard(cards);
            } else {
                rarity = Rarity.values()[rarity.ordinal() - 1];
            }
        }
    }

    private static Card pickRandomCard(List<Card> cards) {
        return cards.get(RandomUtil.nextInt(0, cards.size() - 1));
    }
}
