/*
 * Implements ForgeSource for the black market. The price and availability are read from the stored
 * profile on every call, and forge asks the ladder client to buy the offer, passing onError along.
 */
package com.valdarix.trade;

import com.valdarix.Services;
import com.valdarix.common.ProfileStore;
import com.valdarix.forge.ForgeSource;
import com.valdarix.game.Card;
import com.valdarix.ladder.entities.BlackMarketOffer;
import com.valdarix.ladder.entities.PlayerProfile;

import java.util.function.Consumer;

/**
 * The weekend black market: this weekend's card for the price of its offer, once per offer.
 */
public final class BlackMarketOffers implements ForgeSource {
    @Override
    public int getRelicCount() {
        return ProfileStore.getProfile().blackMarketPrice;
    }

    @Override
    public boolean canForge() {
        final PlayerProfile profile = ProfileStore.getProfile();
        // Both flags must hold: the market is available and this offer has not been bought yet.
        return profile.blackMarketAvailable && !profile.blackMarketPurchaseMade;
    }

    @Override
    public void forge(Consumer<Card> onSuccess, Consumer<String> onError) {
        final BlackMarketOffer offer = Services.ladderClient.buyBlackMarketOffer(ProfileStore.getProfile(), onError);
        // When the client returns null, onSuccess is not called.
        if (offer != null) onSuccess.accept(offer.getCardType().getCard());
    }
}
