/*
 * Builds the ladder services in its field initializers and exposes them as one entry point. The
 * quest catalog is shared by the daily quest manager and the quest rewards, and one card pool
 * feeds the black market, the foil reward roller and the duplicate trader. The validator wraps the
 * result applier, which wraps the quest rewards. Several methods read the player profile with
 * Services.signedContent.snapshot() and write it back with restore(). Replay validation runs on a
 * background thread, and its result is handed back on the libGDX application thread.
 */
package com.valdarix.ladder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;
import java.util.function.Consumer;
import com.valdarix.game.Card;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.ladder.core.BlackMarketGenerator;
import com.valdarix.ladder.core.CardPool;
import com.valdarix.ladder.core.CardRewardRoller;
import com.valdarix.ladder.core.DailyQuestManager;
import com.valdarix.ladder.core.DuplicateCardTrader;
import com.valdarix.ladder.core.GameResultApplier;
import com.valdarix.ladder.core.GameValidator;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.core.QuestCatalog;
import com.valdarix.ladder.core.QuestRewards;
import com.valdarix.ladder.entities.BlackMarketOffer;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.TradeDuplicateCardsRequest;
import com.valdarix.ladder.entities.TradeDuplicateCardsResponse;

import java.util.TimeZone;
import java.util.UUID;

//-------------------------------------------------------------------------
//- Entry point for daily quests, the black market, replay validation
//- and card trading.
//-------------------------------------------------------------------------
public final class LadderApi
{
    /**
     * Initializers run in textual order, so each service is built after the services passed to its
     * constructor.
     */
    private final QuestCatalog profileStore = new QuestCatalog();
    private final DailyQuestManager questService = new DailyQuestManager(profileStore);
    private final QuestRewards questTransactions = new QuestRewards(profileStore);
    private final CardPool cardPool = new CardPool();
    private final BlackMarketGenerator blackMarket = new BlackMarketGenerator(cardPool);
    private final CardRewardRoller foilCards = new CardRewardRoller(cardPool);
    private final DuplicateCardTrader tradeService = new DuplicateCardTrader(cardPool);
    private final GameResultApplier blackMarketPurchases = new GameResultApplier(questTransactions);
    private final GameValidator rewards = new GameValidator(blackMarketPurchases);

    /**
     * Refreshes the daily quest first, then recomputes the offer for the default time zone and
     * sets the profile's availability, purchased flag and price.
     */
    public final void updateBlackMarket(PlayerProfile profile)
    {
        questService.createDailyQuest(profile);

        BlackMarketOffer offer = blackMarket.createOffer(TimeZone.getDefault());
        // createOffer returns null outside the weekend window or when no cards are enabled, and
        // then only the availability flag is cleared.
        if (offer != null) {
            profile.blackMarketAvailable = true;
            // Offer ids are not ordered across a year change, so only the current offer counts as purchased.
            profile.blackMarketPurchaseMade = profile.lastPurchasedBlackMarketOfferId == offer.getId();
            profile.blackMarketPrice = offer.getPrice();
        } else {
            profile.blackMarketAvailable = false;
        }
    }

    /**
     * Replaces the quest with this id, working on a snapshot of the signed profile taken at the
     * time of the call.
     */
    public final Quest getQuest(int id)
    {
        return questService.replaceDailyQuest(Services.signedContent.snapshot(), id);
    }

    public final boolean checkDailyQuests()
    {
        final PlayerProfile profile = Services.signedContent.snapshot();
        return questService.isQuestSlotOpen(profile, profile.getDailyQuests());
    }

    public final void consumeQuestTransactions(final PlayerProfile profile)
    {
        questTransactions.claimQuestRewards(profile, profile.questTransactionIds);
    }

    /**
     * The snapshot is taken on the calling thread before the worker starts, so validation sees the
     * profile as it was at call time.
     */
    public final void loadReplayAsync(boolean competitionMode, FileHandle replayFileHandle, Callback<GameValidator.GameValidationOutput> callback)
    {
        final PlayerProfile immutableSnapshot = Services.signedContent.snapshot();

        new Thread(() -> {
            GameValidator.GameValidationInput postInput = new GameValidator.GameValidationInput();
            // The replay file name without extension must parse as a UUID; otherwise
            // UUID.fromString throws on the worker thread and the callback is never called.
            postInput.gameId = UUID.fromString(replayFileHandle.nameWithoutExtension());
            postInput.ranked = competitionMode;
            // FileHandle.read with an int opens a buffered input stream with a 10000-byte buffer.
            postInput.data = replayFileHandle.read(10000);

            GameValidator.GameValidationOutput response = rewards.validate(postInput, immutableSnapshot);

            // postRunnable moves the restore and the callback onto the libGDX application thread.
            Gdx.app.postRunnable(() -> {
                // The snapshot is restored before the callback runs, so the callback observes the
                // validated profile.
                Services.signedContent.restore(immutableSnapshot);
                callback.onResult(response);
            });
        }).start();
    }

    /**
     * The outcome is reported through exactly one of the two consumers passed on to the roller.
     */
    public final void applyFoilCards(PlayerProfile profile, Consumer<Card> cardReward, Consumer<String> error)
    {
        foilCards.rollCardReward(profile, cardReward, error);
    }

    /**
     * The offer is recomputed for the current time instead of being read from the profile, so a
     * purchase can only succeed while the market is open.
     */
    public final BlackMarketOffer buyBlackMarketOffer(PlayerProfile profile, Consumer<String> error)
    {
        BlackMarketOffer offer = blackMarket.createOffer(TimeZone.getDefault());
        if (offer == null) {
            error.accept("No black market offer available");
            return null;
        }

        // purchaseFoilCard reports its own error through the consumer, so on failure the profile
        // is not stamped with the offer.
        if (!LadderHelper.purchaseFoilCard(profile, offer.getCardType(), offer.getPrice(), error)) {
            return null;
        }

        // Storing the offer id lets updateBlackMarket mark this same weekend's offer as already
        // bought.
        profile.lastPurchasedBlackMarketOfferId = offer.getId();
        profile.blackMarketPurchaseMade = true;

        // The changed profile is written back to signed content before the offer is returned.
        Services.signedContent.restore(profile);

        return offer;
    }

    public final TradeDuplicateCardsResponse tradeDuplicateCards(boolean toFoil)
    {
        TradeDuplicateCardsRequest request = new TradeDuplicateCardsRequest();
        // The toFoil flag travels to the trader in the request's offer field.
        request.offer = toFoil;
        return tradeService.tradeDuplicates(request);
    }
}
