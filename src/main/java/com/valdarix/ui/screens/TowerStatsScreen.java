package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.game.unit.Tower;
import com.valdarix.geom.Rectangle;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.TowerInfoAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.BackgroundWidget;
import com.valdarix.ui.widgets.CardCarousel;

/**
 * Cards of one tower on the board, opened on its full stats; its inventory and its tower card
 * follow in the carousel.
 */
public class TowerStatsScreen extends Screen {
    private final BackgroundWidget background;
    private final CardCarousel cards;
    private final Button doneButton;
    private final Tower tower;

    public TowerStatsScreen(Tower tower) {
        this(tower, 0, 1);
    }

    /** Opens the carousel on the card at index 0: the stats or the inventory, as their indices say. */
    protected TowerStatsScreen(Tower tower, int statsIndex, int inventoryIndex) {
        this.tower = tower;
        background = new BackgroundWidget();
        add(background);

        // The carousel starts at index 0; the tower card is at 2.
        cards = new CardCarousel(new TowerInfoAdapter(tower, statsIndex, inventoryIndex, 2));
        cards.positionOnScreen();
        add(cards);

        doneButton = new Button(new ActionButton("card-action-1"));
        doneButton.setText("Done");
        doneButton.onClick.add(e -> {
            cards.releaseListeners();
            Services.screens.popIfCurrent(this);
        });
        add(doneButton);
    }

    /** A tower that left the board (Lucifer falls when Lightbringer breaks) closes its cards. */
    @Override
    public void onRefresh() {
        if (tower.isRemoved() && Services.screens.current() == this) doneButton.onClick.dispatchClick(doneButton);
    }

    @Override
    public void resize(int width, int height) {
        setClipRect(new Rectangle(0, 0, width, height));
        background.resize(width, height);
        cards.positionOnScreen();
        doneButton.setX(20);
        doneButton.setY(height - 106);
    }
}
