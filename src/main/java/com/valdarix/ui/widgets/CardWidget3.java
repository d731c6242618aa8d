/*
 * Base widget for a card: a group sized to its background image, whose texture depends on the
 * card's location and on the flipped flag. Subclasses supply the card by overriding getCard, which
 * returns null here; a null card counts as Location.Unknown. setFlipped swaps the background and
 * shows or hides an overlay created on first use.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.game.Location;
import com.valdarix.game.Rarity;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.ui.Assets;
import com.valdarix.ui.CardTextures;

public abstract class CardWidget3 extends Group {
	private boolean flipped;
	private CardOverlay lightOverlay;

	/**
	 * Created and added in the constructor, so every subclass starts with it as child 0 and the
	 * group takes its size.
	 */
	protected ImageWidget image = new ImageWidget(textureFor("card"));

	public CardWidget3() {
		add(image);
		setSize(image);
	}

	public final float getCardWidth() {
		return image.getWidth();
	}

	public final float getCardHeight() {
		return image.getHeight();
	}

	protected static Drawable textureFor(String name) {
		return Services.ladderManager.getAsset(Assets.sharedTheme).getSprite(name);
	}

	public void update() {
	}

	public void onShow() {
	}

	/**
	 * @return The card associated with this widget.
	 */
	public Card getCard() {
		return null;
	}

	protected void updateCard() {
		// Needs getCard to return a card; the base getCard returns null.
		setFlipped(Services.errorReporter.isFoilCard(getCard().getFlag()));
		image.setTexture(CardTextures.background(getCard()));
	}

	/**
	 * Legendary gives -16, every other rarity 0.
	 */
	protected static float rarityOffset(Rarity rarity) {
		if (rarity == Rarity.Legendary) {
			return -16;
		}

		return 0;
	}

	@Override
	public void dispose() {
	}

	/**
	 * Flipped: light card uses card-light, Unknown (including no card) uses card-foil-bg, else
	 * card; unflipped: card-light for light cards, else card.
	 */
	public final void setFlipped(boolean flipped) {
		this.flipped = flipped;
		if (flipped) {
			applyBackground();
			ensureOverlay();
			lightOverlay.setVisible(true);
		} else {
			resetBackground();
			if (lightOverlay != null) {
				lightOverlay.setVisible(false);
			}
		}
	}

	/**
	 * The overlay is created once and added last, after the background image.
	 */
	private void ensureOverlay() {
		if (lightOverlay == null) {
			lightOverlay = new CardOverlay();
			add(lightOverlay);
		}
	}

	private void resetBackground() {
		if (isLightCard()) {
			image.setTexture(textureFor("card-light"));
		} else {
			image.setTexture(textureFor("card"));
		}
	}

	private void applyBackground() {
		if (isLightCard()) {
			image.setTexture(textureFor("card-light"));
		} else if (getRarity() == Location.Unknown) {
			image.setTexture(textureFor("card-foil-bg"));
		} else {
			image.setTexture(textureFor("card"));
		}
	}

	protected boolean isLightCard() {
		return getRarity() == Location.Light;
	}

	private Location getRarity() {
		final Card card = getCard();
		if (card == null) {
			return Location.Unknown;
		}
		return card.getLocation();
	}

	public final boolean isFlipped() {
		return flipped;
	}
}
