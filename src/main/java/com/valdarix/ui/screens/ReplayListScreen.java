/*
 * Lists the saved games read from data/replays in a table; selecting one pushes a details screen
 * for that game with an overlay fade. When no games are found, a message label that is otherwise
 * hidden is shown instead. Back pops this screen.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ItemTable;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ladder.LadderApi;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.OverlayFadeTransition;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.GameInfoWidget;

import java.util.List;

public final class ReplayListScreen extends Screen {
	private final ItemTable<GameInfo, GameInfoWidget> replayList;
	private final ImageWidget background;
	private final Button backButton;
	private final CardOverlay leftPanel;
	private final CardOverlay rightPanel;

	public ReplayListScreen() {
		background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
		add(background);

		replayList = new ItemTable<>(GameInfoWidget.class);
		replayList.setWidth(Services.game.getWorldWidth());
		// The table passes the selected GameInfo straight to openReplay.
		replayList.onSelect.add(this::openReplay);
		add(replayList);

		Label label = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
		label.setStyle(Palette.normal);
		label.setWrap(true);
		label.setAlign(Align.CENTER);
		// Stays hidden unless the game list comes back empty.
		label.setVisible(false);
		label.setX(0);
		label.setWidth(Services.game.getWorldWidth());
		label.setY(400);
		add(label);

		rightPanel = new CardOverlay(background.getTexture());
		add(rightPanel);
		leftPanel = new CardOverlay(background.getTexture(), 100);
		add(leftPanel);

		backButton = new Button(new MenuButton("menu-button-1"));
		backButton.setText("Back");
		backButton.onClick.add(e -> Services.screens.popIfCurrent(this));
		add(backButton);

		LadderApi ladderClient = Services.ladderClient;
		List<GameInfo> games = Services.gameInfos.listGamesIn("data/replays");
		replayList.setItems(games);
		if (games.isEmpty()) {
			label.setText("You have no submitted games so far");
			label.setVisible(true);
		}
	}

	@Override
	public final void resize(int width, int height) {
		super.resize(width, height);
		background.setSize(width, height);
		backButton.setX(20);
		backButton.setY(height - backButton.getHeight());
		leftPanel.setY(backButton.getY());
		// The list ends where the back button begins, so the two do not overlap.
		replayList.setHeight(backButton.getY());
	}

	private void openReplay(final GameInfo gameInfo) {
		final ReplayDetailsScreen replayDetailsScreen = new ReplayDetailsScreen(gameInfo);
		// The details screen is pushed over this list, which stays below it on the stack.
		Services.screens.pushWithTransition(replayDetailsScreen, new OverlayFadeTransition());
	}
}
