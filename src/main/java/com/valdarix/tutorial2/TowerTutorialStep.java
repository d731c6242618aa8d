/*
 * Walks the player through building one tower type on one board tile as a small state machine. On
 * the game screen it points at the tile; in the build dialog it asks for a swipe to the right card
 * or, once the centered card is of the tower's class, points at the build button. Screen changes
 * arrive through onPair and carousel selections through onSelected, both funneling into setStage.
 * Input stays locked from attach until detach.
 */
package com.valdarix.tutorial2;

import com.valdarix.Services;
import com.valdarix.board.Slot;
import com.valdarix.h.tween.Tween;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.h.ui.Button;
import com.valdarix.game.Card;
import com.valdarix.game.stats.TowerStats;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.screens.TowerBuildDialog;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.CommandWidget;
import com.valdarix.ui.widgets.SpeechBubble;

public abstract class TowerTutorialStep
		extends TutorialBase
		implements CardCarousel.SelectionListener {

	private final int tileX;
	private final int tileY;
	private final TowerType towerType;
	private final Class<? extends Tower> towerClass;
	private Stage stage = Stage.None;
	/**
	 * Anchor of the tile hint; onEvent and consumesEvent compare the overlay's anchor with it to
	 * tell whether the tile hint is the one showing.
	 */
	private WidgetAnchor marker;

	public TowerTutorialStep(int tileX, int tileY, TowerType towerType) {
		this.tileX = 16;
		this.tileY = tileY;
		this.towerType = towerType;
		towerClass = towerType.towerClass;
	}

	@Override
	public void attach(TutorialOverlay screen) {
		super.attach(screen);
		if (Services.screens.current() instanceof GameScreen) {
			setStage(Stage.SelectTile);
		}
		lockInput();
	}

	@Override
	public void detach() {
		unlockInput();

		super.detach();
	}

	@Override
	public void onPair(Screen oldScreen, Screen newScreen) {
		// Unhooks the closing dialog's carousel so its selections no longer change the stage.
		if (oldScreen instanceof TowerBuildDialog) {
			TowerBuildDialog towerBuildDialog = (TowerBuildDialog) oldScreen;
			towerBuildDialog.getCardList().selectionListeners.remove(this);
		}
		if (newScreen instanceof TowerBuildDialog) {
			TowerBuildDialog towerBuildDialog = (TowerBuildDialog) newScreen;
			// A dialog without a build button clears the hint and is not listened to.
			if (!towerBuildDialog.hasBuildButton()) {
				setStage(Stage.None);
				return;
			}
			if (isTowerOfType(towerBuildDialog.getCardList().getCenterItem())) {
				setStage(Stage.BuildTower);
			} else {
				setStage(Stage.SelectTower);
			}
			towerBuildDialog.getCardList().selectionListeners.add(this);
		} else if (newScreen instanceof GameScreen) {
			setStage(Stage.SelectTile);
		} else {
			setStage(Stage.None);
		}
	}

	@Override
	public void onSelected(Card card) {
		if (isTowerOfType(card)) {
			setStage(Stage.BuildTower);
		} else {
			setStage(Stage.SelectTower);
		}
	}

	/**
	 * Matches by class, so subclasses of the tower class also count; a null card never matches.
	 */
	private boolean isTowerOfType(Card card) {
		return card != null && towerClass.isAssignableFrom(card.getClass());
	}

	private void setStage(Stage stage) {
		// Repeated calls with the current stage do nothing, so the hint is not rebuilt.
		if (this.stage != stage) {
			this.stage = stage;

			switch (stage) {
				case SelectTile:
					// A new anchor is made each time, which refocuses the board on the tile.
					marker = new WidgetAnchor(tileX, tileY);
					getScreen().showHint(buildHint(), 0.7f, marker, label -> {
						label.setArrowRatio(tileY == 13 ? 0.0f: 0.2f);
						label.setSide(SpeechBubble.Side.Left);
					});
					break;

				case SelectTower:
					// Side and arrow go together: right puts the bubble at x 560 with arrow ratio
					// 1, left at x 80 with ratio 0.
					SpeechBubble.Side side = chooseHintSide();
					getScreen().showHint("" +
							"Swipe to flip through your available cards.\n" +
							highlight("Find the " + towerType.getInfo().getName() + "!"), 0.6f, new FixedPosition(side == SpeechBubble.Side.Right ? 560.0f : 80.0f, 400.0f), label -> {
						label.setArrowRatio(side == SpeechBubble.Side.Right ? 1.0f : 0.0f);
						label.setSide(side);
						label.setEdge(SpeechBubble.Edge.Top);
					});
					break;

				case BuildTower:
					getScreen().showHint("" +
							"Excellent!\n" +
							highlight("Tap here to build the " + towerType.getInfo().getName() + "!"), 0.6f, new FixedPosition(168.0f, 100.0f), label -> {
						label.setArrowRatio(0.3f);
						label.setEdge(SpeechBubble.Edge.Bottom);
					});
					break;

				case None:
					getScreen().clearHint();
					break;
			}

			// When a build dialog is current, its build button is enabled only in BuildTower and
			// disabled in every other stage.
			Screen screen = Services.screens.current();
			if (screen instanceof TowerBuildDialog) {
				TowerBuildDialog towerBuildDialog = (TowerBuildDialog) screen;
				Button buildButton = towerBuildDialog.getBuildButton();
				if (buildButton != null) {
					buildButton.setEnabled(stage == Stage.BuildTower);
				}
			}
		}
	}

	private SpeechBubble.Side chooseHintSide() {
		TowerStats towerStats = Services.currentScene.getGameState().stats;
		if (towerStats.countOf(towerType) > towerStats.total()) {
			return SpeechBubble.Side.Right;
		} else {
			return SpeechBubble.Side.Left;
		}
	}

	@Override
	public boolean allowsSelection() {
		return true;
	}

	protected abstract String buildHint();

	@Override
	public void onEvent(Slot slot) {
		super.onEvent(slot);

		// Reacts only while the tile hint is showing. Tapping the marked slot slides the hint by
		// -104 over 0.25 seconds, along x if the slot holds a tower and along y if empty; tapping
		// any other slot slides both offsets back to 0.
		if (getScreen().getAnchor() == marker) {
			if (slot == marker.getActor()) {
				Tween tween = Services.primaryStore.tween(marker)
						.setDuration(0.25f)
						.setEasing(CommandWidget.showAnimation);
				if (slot.tower != null) {
					tween.addTarget(new FloatTarget(marker.getOffsetX(), -104.0f, marker::setOffsetX));
				} else {
					tween.addTarget(new FloatTarget(marker.getOffsetY(), -104.0f, marker::setOffsetY));
				}
			} else {
				Services.primaryStore.tween(marker)
						.setDuration(0.25f)
						.setEasing(CommandWidget.hideAnimation)
						.addTarget(new FloatTarget(marker.getOffsetX(), 0.0f, marker::setOffsetX))
						.addTarget(new FloatTarget(marker.getOffsetY(), 0.0f, marker::setOffsetY));
			}
		}
	}

	@Override
	public boolean consumesEvent(Slot slot) {
		// Only the marked slot is claimed, and only while the tile hint is showing.
		if (getScreen().getAnchor() == marker) {
			return slot == marker.getActor();
		}
		return false;
	}

	enum Stage {
		None,
		SelectTile,
		SelectTower,
		BuildTower
	}
}
