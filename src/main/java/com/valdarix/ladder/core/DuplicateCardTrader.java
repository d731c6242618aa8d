/*
 * Turns surplus foil cards into relics. Every foil tower, item, potion and hero with more than one
 * copy earns a per-copy reward by rarity for each copy beyond the first. With request.offer set,
 * it only returns the computed offer; otherwise it recomputes the offer, sets every foil amount to
 * 1, adds the offer total to the profile's relics and saves.
 */
package com.valdarix.ladder.core;

import com.valdarix.common.ProfileStore;
import com.valdarix.game.Card;
import com.valdarix.game.Kind;
import com.valdarix.game.Rarity;
import com.valdarix.ladder.entities.FoilCardsResponse;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.TradeDuplicateCardsRequest;
import com.valdarix.ladder.entities.TradeDuplicateCardsResponse;
import com.valdarix.ladder.entities.TradeDuplicateCardsResponseOffer;
import com.valdarix.ladder.entities.TradeDuplicateCardsResponseOfferPart;

import java.util.List;

public final class DuplicateCardTrader
{
    private final CardPool cardPool;

    public DuplicateCardTrader(CardPool cardPool) {
        this.cardPool = cardPool;
    }

    public final TradeDuplicateCardsResponse tradeDuplicates(TradeDuplicateCardsRequest request) {
        PlayerProfile profile = ProfileStore.getProfile();

        if (request.offer) {
            TradeDuplicateCardsResponse response = new TradeDuplicateCardsResponse();
            response.offer = buildOffer(profile);
            return response;
        } else {
            TradeDuplicateCardsResponse response = new TradeDuplicateCardsResponse();
            // The offer is built before the foil amounts are changed below, so the reward counts
            // the copies the profile held at trade time.
            TradeDuplicateCardsResponseOffer offer = buildOffer(profile);

            // Reduce amount of foils to 1 for all cards that can be traded in.
            profile.setAmountOfAllFoilCards(1);

            // Grant reward.
            profile.relics += offer.total;

            // Save profile...
            ProfileStore.saveProfile(profile);

            return response;
        }
    }

    private TradeDuplicateCardsResponseOffer buildOffer(PlayerProfile profile) {
        TradeDuplicateCardsResponseOffer offer = new TradeDuplicateCardsResponseOffer();
        this.addDuplicateRewards(profile.foilTowers, offer, Kind.Tower);
        this.addDuplicateRewards(profile.foilItems, offer, Kind.Item);
        this.addDuplicateRewards(profile.foilPotions, offer, Kind.Potion);
        this.addDuplicateRewards(profile.foilHeroes, offer, Kind.Hero);
        return offer;
    }

    private void addDuplicateRewards(List<FoilCardsResponse.Card> cards, TradeDuplicateCardsResponseOffer offer, Kind kind) {
        cards.stream()
            .filter(itemStack -> itemStack.amount > 1)
            .forEach(itemStack -> {
                // Cards missing from the pool add nothing to the offer. Example: a Rare with
                // amount 4 gives 3 surplus copies and 3 × 8 = 24 relics, which are added to that
                // rarity's part and to the total.
                Card card = this.cardPool.findCard(itemStack.id, kind);
                if (card != null) {
                    int amount = itemStack.amount - 1;
                    int reward = getReward(card.getRarity()) * amount;
                    // Parts are indexed by rarity ordinal, so rarities needs an entry for each
                    // Rarity constant.
                    TradeDuplicateCardsResponseOfferPart part = offer.rarities[card.getRarity().ordinal()];
                    part.amount += amount;
                    part.reward += reward;
                    offer.total += reward;
                }
            });
    }

    private static int getReward(Rarity rarity) {
        // Relic value per surplus copy: Legendary pays 40, twenty times a Common.
        switch (rarity) {
            case Common: {
                return 2;
            }
            case Uncommon: {
                return 4;
            }
            case Rare: {
                return 8;
            }
            case Unique: {
                return 16;
            }
            case Legendary: {
                return 40;
            }
            default: {
                return 0;
            }
        }
    }
}
