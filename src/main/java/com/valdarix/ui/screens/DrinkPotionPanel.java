/*
 * Lets the player pick a potion card from a carousel and drink it on a tower. The drink button
 * drinks one potion on click and the carousel's current quantity on a long press. drinkPotion then
 * picks a confirmation dialog or drinks at once, and doDrink sends a PotionSlot command to the
 * current scene. The panel listens to the tower's events, and onDrink later decides whether to
 * remove the UI layer, close the panel or stay open; dispose unregisters the listener.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.geom.Rectangle;
import com.valdarix.h.ui.Button;
import com.valdarix.game.events.DrinkListener;
import com.valdarix.game.Card;
import com.valdarix.game.model.cards.ElementPotion;
import com.valdarix.game.model.cards.Relic;
import com.valdarix.game.model.cards.Tonic;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.Tower;
import com.valdarix.j.state.PotionSlot;
import com.valdarix.ui.PotionDeckAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.BackgroundWidget;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.TitleWidget;
import com.valdarix.ui.widgets.TradeButton;

public final class DrinkPotionPanel extends Screen implements DrinkListener {
	private final BackgroundWidget backgroundWidget;
	private final CardCarousel cardView;
	private final Button drinkButton;
	private final Button doneButton;
	private final PotionDeckAdapter stage;
	private final Tower game;
	private final boolean isHost;
	private final TradeButton layout;

	public DrinkPotionPanel(PotionDeckAdapter stage, Tower tower) {
		// Read once at construction; every link of the chain is null-checked, so a missing UI
		// layer or host counts as not host.
		this.isHost = Services.uiLayer != null && Services.uiLayer.getHost() != null && Services.uiLayer.getHost().isHost();

		this.stage = stage;
		this.game = tower;
		this.backgroundWidget = new BackgroundWidget();
		add(backgroundWidget);

		cardView = new CardCarousel(stage);
		cardView.positionOnScreen();
		// A drink button exists only when there are potions and a tower, and drinking is reachable
		// only through it, so doDrink can use game without a null check.
		if (stage.getCount() > 0 && tower != null) {
			drinkButton = new Button(new ActionButton("card-action-2"));
			drinkButton.setText("Drink");
			drinkButton.onClick.add(e -> {
				this.drinkPotion(1);
			});
			// Holding the button for 0.6 seconds drinks the whole quantity shown on the carousel
			// instead of one.
			drinkButton.setLongPressDuration(0.6f);
			drinkButton.onLongPress.add(e -> {
				this.drinkPotion(cardView.getCurrentQuantity());
			});
			add(drinkButton);

			doneButton = new Button(new ActionButton("card-action-2"));
			doneButton.setText("Cancel");
			doneButton.onClick.add(e -> this.close());
			add(doneButton);
		} else {
			drinkButton = null;
			doneButton = new Button(new ActionButton("card-action-1"));
			doneButton.setText("Done");
			doneButton.onClick.add(e -> this.close());
			add(doneButton);
		}
		add(cardView);

		layout = TradeButton.create(this, cardView);

		if (tower != null) {
			tower.events.listeners.add(this);
		}
	}

	/**
	 * The checks run in a fixed order and the first match wins, so a destructive potion gets the
	 * caution dialog even if it is also an element potion or a tonic. The chug dialog is reached
	 * only by cards that are not drinkable or are relics, with a quantity above 1. Every dialog's
	 * Drink action ends in doDrink with the same quantity.
	 */
	private void drinkPotion(int quantity) {
		TitleWidget currentCard = getSelectedCard();
		if (currentCard == null) {
			return;
		}

		Card card = currentCard.getCard();
		if (card == null) {
			return;
		}

		// In golden-grounds lands only cards whose flag counts as foil can be drunk; any other
		// card shows a notice and nothing is drunk.
		if (Services.currentScene.isGoldenGrounds() && !Services.currentScene.isFoil(card.getFlag())) {
			showUselessPotion();
			return;
		}

		if (card.isDestructive()) {
			confirmCaution(card, quantity);
		} else if (card instanceof ElementPotion) {
			confirmElementResearch(card, quantity);
		} else if (needsConfirmation(card)) {
			confirmDrinkOncePerGame(card, quantity);
		} else if (card instanceof Tonic) {
			confirmDrink(card, quantity);
		} else if (quantity > 1) {
			confirmChug(card, quantity);
		} else {
			doDrink(card, quantity);
		}
	}

	/**
	 * True for drinkable cards other than relics and tonics.
	 */
	private static boolean needsConfirmation(Card card) {
		boolean confirm = card.isDrinkable();
		confirm = confirm && !(card instanceof Relic);
		confirm = confirm && !(card instanceof Tonic);
		return confirm;
	}

	/**
	 * The card flag must be a PotionType or the cast throws. Tower duration and stacks are
	 * truncated to int, and any quantity above 1 marks the slot permanent. The panel is not closed
	 * here; that happens in afterDrink once the tower reports the drink.
	 */
	private void doDrink(Card card, int quantity) {
		PotionSlot slot = new PotionSlot();
		slot.potion = (PotionType) card.getFlag();
		slot.duration = (int)game.getDuration();
		slot.stacks = (int)game.getStacks();
		slot.permanent = quantity > 1;
		Services.currentScene.handleCommand(slot);
	}

	private void confirmCaution(final Card card, final int quantity) {
		MessageDialog dialog = new MessageDialog("Caution!", "This potion will destroy your tower. Are you sure you want to drink it?", "Drink", "Cancel");
		dialog.setPrimaryListener(e -> doDrink(card, quantity));
		Services.screens.push(dialog);
	}

	private void confirmElementResearch(final Card card, final int quantity) {
		MessageDialog dialog = new MessageDialog("Element research", "This potion will research a new element. After that, towers of this element can drop, too. Are you sure you want to drink it?", "Drink", "Cancel");
		dialog.setPrimaryListener(e -> doDrink(card, quantity));
		Services.screens.push(dialog);
	}

	private void confirmDrink(final Card card, final int quantity) {
		MessageDialog dialog = new MessageDialog("Please confirm", "You are about to drink " + Services.settings.getCardName(card.getFlag()) + ". Are you sure?", "Drink", "Cancel");
		dialog.setPrimaryListener(e -> doDrink(card, quantity));
		Services.screens.push(dialog);
	}

	private void confirmDrinkOncePerGame(final Card card, final int quantity) {
		MessageDialog dialog = new MessageDialog("Please confirm", "You are about to drink " + Services.settings.getCardName(card.getFlag()) + ". Are you sure?\n\n" + card.getRarity().toString() + " potions only drop once in a game.", "Drink", "Cancel");
		dialog.setPrimaryListener(e -> doDrink(card, quantity));
		Services.screens.push(dialog);
	}

	private static void showUselessPotion() {
		Services.screens.push(new MessageDialog("Useless potion!", "Towers can only drink golden potions in this land!", "Okay"));
	}

	private void confirmChug(final Card card, final int quantity) {
		MessageDialog dialog = new MessageDialog("Chug! Chug! Chug!", "Are you sure to drink all " + quantity + " potions at once?", "Drink", "Cancel");
		dialog.setPrimaryListener(e -> doDrink(card, quantity));
		Services.screens.push(dialog);
	}

	private void close() {
		// Releases the carousel's listeners before asking the screen stack to pop this panel.
		cardView.releaseListeners();
		Services.screens.popIfCurrent(this);
	}

	private TitleWidget getSelectedCard() {
		return (TitleWidget)cardView.getCenterCard();
	}

	@Override
	public final void dispose() {
		if (game != null) {
			game.events.listeners.remove(this);
		}
		super.dispose();
	}

	/**
	 * The tower reports the drink on the simulation thread; the panel reacts on the render thread.
	 */
	@Override
	public final void onDrink(Tower tower, Card card) {
		Services.currentScene.post(this::afterDrink);
	}

	/**
	 * A host removes the whole UI layer after any drink; otherwise the panel closes only once no
	 * potions remain, so the player can keep drinking.
	 */
	private void afterDrink() {
		Services.audio.play("sounds/drink-01.mp3");
		if (isHost) {
			cardView.releaseListeners();
			Services.screens.removeScreen(Services.uiLayer);
		} else if (stage.getCount() <= 0) {
			close();
		}
	}

	/**
	 * @return The card view.
	 */
	public final CardCarousel getCardView() {
		return cardView;
	}

	/**
	 * @return true if has drink button, else false.
	 */
	public final boolean hasDrinkButton() {
		return drinkButton != null;
	}

	/**
	 * @return The drink button.
	 */
	public final Button getDrinkButton() {
		return drinkButton;
	}

	@Override
	public final void resize(int width, int height) {
		setClipRect(new Rectangle(0, 0, width, height));

		cardView.positionOnScreen();
		backgroundWidget.resize(width, height);

		if (drinkButton != null) {
			drinkButton.setX(20);
			drinkButton.setY(Services.game.getWorldHeight() - 106);
			// Cancel starts just past half the background width: a 540-wide background puts it at
			// round(0.5 * 558) = 279.
			doneButton.setX(Math.round(0.5f * (backgroundWidget.getWidth() + 18)));
			doneButton.setY(drinkButton.getY());
		} else {
			// Without a drink button, Done takes the drink button's place, 20 from the left and
			// 106 above the bottom of the world.
			doneButton.setX(20);
			doneButton.setY(Services.game.getWorldHeight() - 106);
		}

		// drinkButton is null here when the panel has only the Done button.
		TradeButton.position(layout, drinkButton, doneButton);
	}
}
