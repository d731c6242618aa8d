/*
 * List row showing one saved game: a full-size TableCell button lies behind three stacked labels
 * for the map title, the player mode, and the difficulty, waves and play time. Clicks on the
 * button go to the select listener with the current game, and long presses go to the long-select
 * listener. setItem fills the labels and picks their colours by game version, and setSelected maps
 * to the button's active state.
 */
package com.valdarix.ui.widgets;

import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.listener.ClickListener;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.h.ui.ItemCell;
import com.valdarix.h.listener.SelectListener;
import com.valdarix.h.listener.LongSelectListener;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.Services;
import com.valdarix.core.util.Settings;
import com.valdarix.ui.Palette;
import com.valdarix.ui.Assets;

public class GameInfoWidget extends Group implements ItemCell<GameInfo>, ClickListener {
    /**
     * The button follows this row's size through the setWidth and setHeight overrides, so the
     * whole row is clickable.
     */
    private final TableCell button = new TableCell();
    private final Label mapLabel;
    private final Label modeLabel;
    private final Label detailsLabel;
    private GameInfo gameInfo;
    private SelectListener<GameInfo> selectListener;

    public GameInfoWidget() {
        button.onClick.add(this);
        add(button);

        mapLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        mapLabel.setX(32f);
        mapLabel.setY(8f);
        add(mapLabel);

        modeLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        modeLabel.setX(32f);
        // Each label starts at the previous label's y plus its text height, stacking the labels
        // downwards from y = 8.
        modeLabel.setY(mapLabel.getY() + mapLabel.getTextHeight());
        add(modeLabel);

        detailsLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        detailsLabel.setX(32f);
        detailsLabel.setY(modeLabel.getY() + modeLabel.getTextHeight());
        add(detailsLabel);

        // The row height is the bottom of the details label plus 16. This call goes through the
        // override below, so the button gets the same height.
        setHeight(detailsLabel.getY() + detailsLabel.getTextHeight() + 16f);
    }

    @Override
    public Group setWidth(float width) {
        button.setWidth(width);
        return super.setWidth(width);
    }

    @Override
    public Group setHeight(float height) {
        button.setHeight(height);
        return super.setHeight(height);
    }

    @Override
    public final void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void onClick(FocusableActor actor) {
        // Needs setSelectListener to have been called and setItem to have supplied the game.
        selectListener.onSelect(gameInfo);
    }

    /** A held row reports its game to the long-select listener (LadderScreen: submit or delete). */
    @Override
    public final void setLongSelectListener(LongSelectListener<GameInfo> listener) {
        // The press must be held for a duration of 1 before onLongPress fires; each call adds one
        // more handler to onLongPress.
        button.setLongPressDuration(1f);
        button.onLongPress.add(sender -> listener.onLongSelect(gameInfo));
    }

    @Override
    public final void setSelected(boolean selected) {
        button.setActive(selected);
    }

    @Override
    public final void setItem(GameInfo item) {
        var game = (GameInfo) item;
        gameInfo = game;
        mapLabel.setText(gameInfo.map.title);
        // More than one player reads as Multiplayer; one or zero players reads as Singleplayer.
        if(gameInfo.playerCount > 1) {
            modeLabel.setText("Multiplayer");
        } else {
            modeLabel.setText("Singleplayer");
        }
        // For example, difficulty Hard and 250 rounds gives "Hard, 250 waves (…)", with the play
        // time formatted by the settings service.
        detailsLabel.setText(gameInfo.difficulty + ", " + gameInfo.rounds + " waves (" + Services.settings.formatDuration(gameInfo.playTimeInSeconds) + ")");

        // Games up to version 30 use the plain colors, newer ones the wrapped colors
        if(gameInfo.version <= 30) {
            mapLabel.parseColor(Palette.GAME_TITLE);
            modeLabel.parseColor(Palette.GAME_DETAILS);
            detailsLabel.parseColor(Palette.GAME_DETAILS);
        } else {
            mapLabel.parseColor(Colors.wrap(Palette.GAME_TITLE));
            modeLabel.parseColor(Colors.wrap(Palette.GAME_DETAILS));
            detailsLabel.parseColor(Colors.wrap(Palette.GAME_DETAILS));
        }
    }
}
