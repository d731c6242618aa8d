/*
 * Shows the trade dialog for a friend's black market offers, with a greeting that depends on
 * whether that friend's current state already records a black market purchase. A trade completed
 * in the dialog sets the purchased flag. On exit, that flag picks which hidden quest the loaded
 * profile completes, with refreshData as the callback.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Card;
import com.valdarix.game.Rarity;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.trade.BlackMarketOffers;
import com.valdarix.ui.Palette;
import com.valdarix.ui.transition.Transition;

public final class BlackMarketDialog extends PlayerTradeDialog {
    private boolean purchased;

    public BlackMarketDialog(PlayerProfile friend) {
        super(friend,
            "Black Market",
            messageFor(friend),
            new BlackMarketOffers());
    }

    private static String messageFor(PlayerProfile friend) {
        final String message;
        // A friend who has already bought gets the farewell text. Otherwise the pitch is built
        // with colour markup.
        if (friend.getCurrent().blackMarketPurchaseMade) {
            message = "Always a pleasure doing business with you."
                + "\nSee you next weekend, maybe?";
        }
        else {
            final StringBuilder builder = new StringBuilder();
            builder.append("I'm here every weekend offering one");
            builder.append("\nof my special ");
            // The word "legendary" is wrapped in the Legendary rarity colour tag, and the close
            // call must follow it or the colour runs on.
            RichText.appendColorTag(builder, Palette.forRarity(Rarity.Legendary));
            builder.append("legendary");
            RichText.appendColorClose(builder);
            builder.append(" cards.");
            message = builder.toString();
        }
        return message;
    }

    @Override
    public final void onExit(Transition transition) {
        super.onExit(transition);

        if (purchased) {
            Services.signedContent.loadProfile().completeHiddenQuest(Stage.BuyBlackMarketOfferQuest, this::refreshData);
        }
        else {
            Services.signedContent.loadProfile().completeHiddenQuest(Stage.VisitBlackMarketQuest, this::refreshData);
        }
    }

    @Override
    protected void onTradeComplete(Card gained) {
        super.onTradeComplete(gained);
        // With this set, onExit completes the buy quest instead of the visit quest.
        purchased = true;
    }
}
