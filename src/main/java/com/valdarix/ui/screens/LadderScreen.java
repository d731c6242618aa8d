/*
 * Lists the stored games over a themed background, with a bottom bar and a back button. A tap
 * starts the selected game, and a long press pushes a dialog whose action depends on the game's
 * play time. The list is loaded in the constructor and reloaded on every resume after the first,
 * so changes made while another screen was on top show up.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ItemTable;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.GameInfoWidget;

/**
 * Lists the stored games; a long press offers to submit or delete a game.
 */
public final class LadderScreen extends Screen {
    private final ItemTable<GameInfo, GameInfoWidget> games;
    private final ImageWidget background;
    private final Button backButton;
    private final CardOverlay bottomBar;
    /**
     * Starts true because the constructor has already filled the list, so the first resume skips a
     * second load.
     */
    private boolean skipNextResume = true;

    public LadderScreen() {
        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        games = new ItemTable<>(GameInfoWidget.class);
        games.setWidth(Services.game.getWorldWidth());
        games.onSelect.add(this::showGame);
        games.onLongSelect.add(this::confirmSubmitOrDelete);
        add(games);

        final CardOverlay headerOverlay = new CardOverlay(background.getTexture());
        add(headerOverlay);

        bottomBar = new CardOverlay(background.getTexture(), 100);
        add(bottomBar);

        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        backButton.onClick.add(t -> Services.screens.popIfCurrent(this));
        add(backButton);

        reloadGames();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            reloadGames();
        }
    }

    private void reloadGames() {
        // Replaces the table contents with the gateway's current list of games.
        games.setItems(Services.gameInfos.listGames());
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        background.setSize(width, height);

        backButton.setX(20);
        // Pins the back button to the bottom edge, and the bottom bar and the list height are both
        // derived from its y afterwards, so this line must run first.
        backButton.setY(height - backButton.getHeight());

        bottomBar.setY(backButton.getY());

        // The list ends where the back button begins, so no rows sit under the bottom bar.
        games.setHeight(backButton.getY());
    }

    private void showGame(GameInfo gameInfo) {
        LadderHelper.startGameFromInfo(gameInfo);
    }

    private void confirmSubmitOrDelete(GameInfo gameInfo) {
        // The limit is 30 * 60 = 1800 seconds, compared strictly. A game of exactly 1800 seconds
        // therefore gets the delete dialog, and one of 1801 seconds gets the submit dialog.
        if (gameInfo.playTimeInSeconds > 30 * 60) {
            final MessageDialog message = new MessageDialog("Submit game",
                    "Are you sure, that you want to submit this game right now? You won't be able to resume it afterwards.",
                    "Yes", "No");

            // Submits the replay by id only when the primary "Yes" choice is taken. The second
            // argument is passed as true.
            message.setPrimaryListener(t -> GameInfoGateway.submitGameReplay(gameInfo.id, true));
            Services.screens.push(message);
        } else {
            final MessageDialog message = new MessageDialog("Delete game",
                    "You can only directly submit games played 30 minutes or longer. If you want to clean up, you can delete this game instead. All untransferred rewards will be lost.",
                    "Yes, delete", "No, keep");

            // Deletes the stored game file for this id when the player confirms. The list is
            // refreshed by the next resume rather than here.
            message.setPrimaryListener(t -> GameInfoGateway.getGameFile(gameInfo.id).delete());
            Services.screens.push(message);
        }
    }
}
