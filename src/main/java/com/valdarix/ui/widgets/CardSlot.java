package com.valdarix.ui.widgets;

/**
 * A card slot.
 * Can have a card or be empty.
 * Card slot has no background.
 */
public final class CardSlot extends CardWidget3 {
	private CardWidget3 card;

	public CardSlot() {
		// Drops the inherited card image so the slot has no background; getCardWidth still reads
		// its size.
		image.removeFromParent();
	}

	public final void setCard(CardWidget3 card) {
		// A previous card is detached before the new one is added.
		if (this.card != null) {
			this.card.removeFromParent();
		}

		this.card = card;
		add(card);
	}
}
