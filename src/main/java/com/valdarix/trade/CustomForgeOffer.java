package com.valdarix.trade;

import com.valdarix.Services;
import com.valdarix.forge.ForgeSource;
import com.valdarix.game.Card;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;

import java.util.function.Consumer;

/**
 * Reginn forges one chosen card as a foil card, for the foil price of its rarity.
 */
public final class CustomForgeOffer implements ForgeSource {
    private final PlayerProfile profile;
    private final Card card;

    public CustomForgeOffer(PlayerProfile profile, Card card) {
        this.profile = profile;
        this.card = card;
    }

    @Override
    public int getRelicCount() {
        return profile.getFoilCardPrice(card.getRarity());
    }

    /** Only forgeable cards the player does not own yet. */
    @Override
    public boolean canForge() {
        return card.isForgeable() && !card.isSupporterCard() && !card.isBlackMarketCard() && !profile.isFoilCard(card.getFlag());
    }

    @Override
    public void forge(Consumer<Card> onSuccess, Consumer<String> onError) {
        if (!canForge()) {
            onError.accept("Reginn cannot forge this card.");
            return;
        }
        if (LadderHelper.purchaseFoilCard(profile, card.getFlag(), getRelicCount(), onError)) {
            Services.signedContent.save(profile);
            onSuccess.accept(card);
        }
    }
}
