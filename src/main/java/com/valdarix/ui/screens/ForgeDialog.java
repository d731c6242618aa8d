/*
 * Provides the two forge trade dialogs on top of PlayerTradeDialog. The first is the general card
 * forge with a fixed text and a ForgeOffer. The second is the dwarf's custom forge for one chosen
 * card, which pairs a CustomForgeOffer for that card with a text naming the card in its rarity
 * color.
 */
package com.valdarix.ui.screens;

import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Card;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.trade.CustomForgeOffer;
import com.valdarix.trade.ForgeOffer;
import com.valdarix.ui.Palette;

public class ForgeDialog extends PlayerTradeDialog
{
    public ForgeDialog(PlayerProfile profile)
    {
        super(profile, "Card Forge", "An ancient forge.\nIt needs card relics to work.", new ForgeOffer());
    }

    public ForgeDialog(PlayerProfile profile, Card forgeCard)
    {
        super(profile, "Reginn the Dvergr", forgeText(forgeCard), new CustomForgeOffer(profile, forgeCard));
    }

    /**
     * Builds the dwarf's text with the card name wrapped in a color tag for its rarity. The tag is
     * closed before the period, so only the name itself is colored.
     */
    private static String forgeText(final Card forgeCard)
    {
        StringBuilder text = new StringBuilder();
        text.append("I do custom work, if you pay the price.\nCertainly I can forge you\n");
        RichText.appendColorTag(text, Palette.forRarity(forgeCard.getRarity()));
        text.append(forgeCard.getName());
        RichText.appendColorClose(text);
        text.append(".");

        return text.toString();
    }
}
