/*
 * Builds a card face, set flipped, that lists a duplicate-trade offer: a headline, a wrapped
 * subheadline, one row per rarity with a count and a reward, and the total reward below. Rows pair
 * the offer's entries with Rarity values by index. Every reward is placed to end at the same right
 * edge, cardWidth - 54.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Rarity;
import com.valdarix.ladder.entities.TradeDuplicateCardsResponseOffer;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class TradeDuplicatesWidget extends CardWidget3 {
	private final TradeDuplicateCardsResponseOffer trade;

	private RarityRow[] rarityRows;

	public TradeDuplicatesWidget(TradeDuplicateCardsResponseOffer trade) {
		this.trade = trade;

		{
			RichText headlineText = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
			headlineText.setColor(Palette.HEADLINE);
			headlineText.setAlign(Align.CENTER);
			headlineText.setWidth(getCardWidth() - 4 - 18);
			headlineText.setX(4);
			headlineText.setY(24);
			headlineText.setText("Trade duplicates");
			add(headlineText);
		}
		{
			RichText subHeadlineText = new RichText(Services.ladderManager.getAsset(Assets.font));
			subHeadlineText.setColor(Palette.SUBHEADLINE);
			subHeadlineText.setAlign(Align.CENTER);
			subHeadlineText.setWidth(getCardWidth() - 4 - 18);
			subHeadlineText.setX(4);
			subHeadlineText.setY(68);
			subHeadlineText.setWrap(true);
			subHeadlineText.setText("Get relics for your duplicate golden cards!\n" +
					"Swipe up to trade them in!");
			add(subHeadlineText);
		}

		float y = 190;
		// Makes one row per index present in both arrays: an offer with 3 entries against 4
		// rarities makes 3 rows. trade.rarities[i] is taken as belonging to Rarity.values()[i].
		rarityRows = new RarityRow[Math.min(trade.rarities.length, Rarity.values().length)];
		for (int i = 0; i < rarityRows.length; i++) {
			RarityRow row = new RarityRow(Rarity.values()[i], getCardWidth(), 12, 54);
			row.setY(y);
			row.amountLabel.setText(trade.rarities[i].amount + " x " + Rarity.values()[i].displayName);
			row.rewardLabel.setText(Services.formatter.format(trade.rarities[i].reward));
			rarityRows[i] = row;
			add(row);
			// Rows start at 190 and step 82, so four rows sit at 190, 272, 354 and 436.
			y += 82;
		}

		{
			RichText subHeadlineText = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
			subHeadlineText.setColor(Palette.REWARD);
			subHeadlineText.setAlign(Align.RIGHT);
			subHeadlineText.setWidth(getCardWidth() - 12 - 54);
			subHeadlineText.setX(12);
			// Placed 90 below the last row, so at least one row must exist. Starting at x 12 with
			// width cardWidth - 66, it ends at cardWidth - 54, the same right edge as each row's
			// reward.
			subHeadlineText.setY(rarityRows[rarityRows.length - 1].getY() + 90);
			subHeadlineText.setText(Services.formatter.format(trade.total));
			add(subHeadlineText);
		}

		setFlipped(true);
	}

	/**
	 * One line of the list: the rarity image, then an amount label and a right-aligned reward
	 * label that share the same box. Both labels end at width - leftPad, because the width
	 * subtracts exactly what the x adds. The reward uses the big font and sits 8 higher than the
	 * amount.
	 */
	final class RarityRow extends Group {
		public Label amountLabel;
		public Label rewardLabel;

		public RarityRow(Rarity rarity, float width, float pad, float leftPad) {
			ImageWidget widget = new ImageWidget(Assets.getRarityStyle(rarity));
			widget.setX(20 + TradeDuplicatesWidget.rarityOffset(rarity) + pad);
			widget.setY(Assets.getRarityOffset(rarity));
			add(widget);

			amountLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
			amountLabel.setColor(Palette.AMOUNT);
			amountLabel.setWidth(width - widget.getX() - widget.getWidth() - leftPad - 20 - TradeDuplicatesWidget.rarityOffset(rarity));
			amountLabel.setX(widget.getX() + widget.getWidth() + 20 + TradeDuplicatesWidget.rarityOffset(rarity));
			amountLabel.setY(10);
			add(amountLabel);

			rewardLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
			rewardLabel.setColor(Palette.REWARD);
			rewardLabel.setAlign(Align.RIGHT);
			rewardLabel.setWidth(amountLabel.getWidth());
			rewardLabel.setX(amountLabel.getX());
			rewardLabel.setY(2);
			add(rewardLabel);
		}
	}
}
