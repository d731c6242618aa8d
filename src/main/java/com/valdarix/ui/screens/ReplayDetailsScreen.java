/*
 * Shows the details of one saved game in a scrolling group and lets the player start its replay.
 * The constructor builds the rows from top to bottom with addHeader and addRow, which share the
 * rowY cursor. It then sets the group height from rowY so the scroll pane knows its extent. The
 * watch button stays disabled until the rows are built; on click it replaces this screen with a
 * loading screen for the replay file.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ScrollPane;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.HorizontalSlideTransition;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.Spinner;

public final class ReplayDetailsScreen extends Screen {
	private final GameInfo gameInfo;
	private final ImageWidget background;
	private final Spinner loadingIndicator;
	private final CardOverlay leftPanel;
	private final CardOverlay rightPanel;
	private final Button backButton;
	private final Button watchButton;
	private final ScrollPane content;
	private final Group detailsGroup;
	/**
	 * Y position for the next row in detailsGroup; each add moves it past what it placed.
	 */
	private float rowY;

	public ReplayDetailsScreen(final GameInfo gameInfo) {
		this.gameInfo = gameInfo;
		background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
		add(background);

		detailsGroup = new Group();
		content = new ScrollPane(detailsGroup);
		add(content);
		leftPanel = new CardOverlay(background.getTexture());
		add(leftPanel);
		rightPanel = new CardOverlay(background.getTexture(), 100);
		add(rightPanel);
		loadingIndicator = new Spinner();
		add(loadingIndicator);

		backButton = new Button(new MenuButton("menu-button-2"));
		backButton.setText("Back");
		backButton.onClick.add(e -> Services.screens.popIfCurrent(this));
		add(backButton);

		watchButton = new Button(new MenuButton("menu-button-2"));
		watchButton.setEnabled(false);
		watchButton.setText("Watch replay");
		watchButton.onClick.add(e -> {
			// Games with a version up to 30 can be replayed; later ones only get an update notice.
			// The button is disabled and the spinner shown before loading, so a second click
			// cannot start another load.
			if (gameInfo.version <= 30) {
				watchButton.setEnabled(false);
				loadingIndicator.setSpinning(true);
				loadingIndicator.fadeIn();

				if (this.gameInfo.file != null) {
					final GameLoadingScreen gameLoadingScreen = new GameLoadingScreen(this.gameInfo.version, this.gameInfo.season, this.gameInfo.file, true);
					Services.screens.replace(gameLoadingScreen, HorizontalSlideTransition.INSTANCE);
				} else {
					// Without a file, the spinner and button are restored before the error dialog
					// appears.
					loadingIndicator.fadeOut();
					watchButton.setEnabled(true);
					Services.screens.push(new MessageDialog("Failed to open replay", "Something went wrong."));
				}
			} else {
				Services.screens.push(new MessageDialog("Update required", "This game was created with a newer version. You need to update Valdarix to watch it."));
			}
		});
		add(watchButton);

		// The spinner starts hidden and appears only after a watch click.
		loadingIndicator.fadeOut();

		Label label = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
		// The title sits at y = 50, and rowY then moves past its wrapped text plus 20.
		label.setY(rowY += 50);
		label.setAlign(Align.CENTER);
		label.setStyle(Palette.highlight);
		label.setWrap(true);
		label.setWidth(Services.game.getWorldWidth());
		// players must have at least one entry or the index throws.
		label.setText(gameInfo.map + ", "+gameInfo.rounds+" rounds\non "+gameInfo.difficulty+ " by " + gameInfo.players[0].name);
		detailsGroup.add(label);
		rowY += label.getTextHeight() + 20;

		addHeader("General");
		addRow("Player", gameInfo.players[0].name);
		addRow("Player count", gameInfo.playerCount + "");
		addRow("Duration", Services.settings.formatDuration(gameInfo.playTimeInSeconds));
		addRow("Validation time", "?");
		addRow("Sim version", gameInfo.version + "");
		if (gameInfo.season) {
			addRow("Season", "Yes");
		}

		// After the last row, 50 of padding is added and rowY becomes the group's full scroll
		// height.
		rowY += 50;
		detailsGroup.setHeight(rowY);

		Services.primaryStore.tween(detailsGroup).setDuration(0.4f).addTarget(new FloatTarget(0, 1, detailsGroup::setAlpha));
		watchButton.setEnabled(true);
	}

	private void addHeader(final String text) {
		Label label = new RichText(Services.ladderManager.getAsset(Assets.font));
		label.setStyle(Palette.header);
		label.setAlign(Align.CENTER);
		// A header adds 10 above itself and its text height plus 20 below.
		label.setY(rowY += 10);
		label.setWidth(Services.game.getWorldWidth());
		label.setText(text);
		detailsGroup.add(label);
		rowY += label.getTextHeight() + 20;
	}

	private void addRow(final String key, final String value) {
		Label label = new RichText(Services.ladderManager.getAsset(Assets.font));
		label.setStyle(Palette.normal);
		// Key and value share rowY. The key is left-aligned at x = 20; the value is right-aligned
		// over the full width shifted left by 20, so it ends 20 from the right edge.
		label.setY(rowY);
		label.setX(20);
		label.setWidth(Services.game.getWorldWidth());
		label.setText(key);
		detailsGroup.add(label);

		label = new RichText(Services.ladderManager.getAsset(Assets.font));
		label.setStyle(Palette.highlight);
		label.setY(rowY);
		label.setX(-20);
		label.setWidth(Services.game.getWorldWidth());
		label.setAlign(Align.RIGHT);
		label.setText(value);
		detailsGroup.add(label);

		// Only the value's text height moves the cursor, so a value 24 high advances rowY by 34.
		rowY += label.getTextHeight() + 10;
	}

	@Override
	public final void resize(int width, int height) {
		super.resize(width, height);
		background.setSize(width, height);
		setSize(background);
		// The spinner is centered on the screen, the watch button sits just right of Back along
		// the bottom, and the scroll pane fills the height above them.
		loadingIndicator.setX(0.5f * getWidth());
		loadingIndicator.setY(0.5f * getHeight());
		backButton.setX(20);
		backButton.setY(height - backButton.getHeight());
		watchButton.setX(backButton.getX() + backButton.getWidth());
		watchButton.setY(height - watchButton.getHeight());
		content.setSize(width, height - backButton.getHeight());
		detailsGroup.setWidth(width);
		leftPanel.setY(0);
		rightPanel.setY(backButton.getY());
	}
}
