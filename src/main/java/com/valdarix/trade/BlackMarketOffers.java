package com.valdarix.trade;

import com.valdarix.Services;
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
        return profile().blackMarketPrice;
    }

    @Override
    public boolean canForge() {
        final PlayerProfile profile = profile();
        return profile.blackMarketAvailable && !profile.blackMarketPurchaseMade;
    }

    @Override
    public void forge(Consumer<Card> onSuccess, Consumer<String> onError) {
        final BlackMarketOffer offer = Services.ladderClient.buyBlackMarketOffer(profile(), onError);
        if (offer != null) onSuccess.accept(offer.getCardType().getCard());
    }

    private static PlayerProfile profile() {
        return Services.signedContent.loadProfile();
    }
}
