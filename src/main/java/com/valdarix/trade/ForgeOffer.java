/*
 * A ForgeSource with a fixed price of 20 that can always forge; forge passes the profile loaded
 * from signed content and both callbacks to the ladder client.
 */
package com.valdarix.trade;

import com.valdarix.Services;
import com.valdarix.forge.ForgeSource;
import com.valdarix.game.Card;

import java.util.function.Consumer;

/**
 * The ancient card forge: 20 relics give a random foil card.
 */
public final class ForgeOffer implements ForgeSource {
    @Override
    public int getRelicCount() {
        return 20;
    }

    @Override
    public boolean canForge() {
        return true;
    }

    @Override
    public void forge(Consumer<Card> onSuccess, Consumer<String> onError) {
        Services.ladderClient.applyFoilCards(Services.signedContent.loadProfile(), onSuccess, onError);
    }
}
