/*
 * Shows game statistics in a card carousel, built on a new GameStatsAdapter, over a backdrop, with
 * a single Done button that releases the carousel's listeners and then pops the dialog.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.GameStatsAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.BackgroundWidget;
import com.valdarix.ui.widgets.CardCarousel;

public final class DoneDialog extends Screen {
    private final BackgroundWidget scrollPanel = new BackgroundWidget();
    private final CardCarousel tradeList;
    private final Button doneButton;

    @SuppressWarnings("unchecked")
    public DoneDialog() {
        add(scrollPanel);

        tradeList = new CardCarousel(new GameStatsAdapter());
        add(tradeList);

        doneButton = new Button(new ActionButton("card-action-1"));
        doneButton.setText("Done");
        doneButton.onClick.add(e -> {
            tradeList.releaseListeners();
            Services.screens.popIfCurrent(this);
        });
        add(doneButton);
    }

    @Override
    public void resize(int width, int height) {
        tradeList.positionOnScreen();
        scrollPanel.resize(width, height);
        doneButton.setX(20);
        // The button sits 20 from the left and 106 above the bottom of the world height rather
        // than the height argument.
        doneButton.setY(Services.game.getWorldHeight() - 106);
    }
}
