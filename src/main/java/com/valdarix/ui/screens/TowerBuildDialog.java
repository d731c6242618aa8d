package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.board.Slot;
import com.valdarix.event.handler.TowerBuildHandler;
import com.valdarix.game.Card;
import com.valdarix.game.unit.Tower;
import com.valdarix.geom.Rectangle;
import com.valdarix.h.ui.Button;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.ui.SceneTowerAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.BackgroundWidget;
import com.valdarix.ui.widgets.CardCarousel;

/**
 * Carousel of the tower deck. Opened for a board slot it has Build and Cancel: Build places the
 * centred tower on the slot (replacing a tower standing there) and returns to the board. Opened
 * without a slot it only browses and has a single Done button.
 */
public final class TowerBuildDialog extends Screen {
    private final Slot slot;
    private final BackgroundWidget background;
    private final CardCarousel cardList;
    private final Button buildButton;
    private final Button doneButton;

    public TowerBuildDialog(SceneTowerAdapter adapter, Slot slot) {
        this.slot = slot;

        background = new BackgroundWidget();
        add(background);

        cardList = new CardCarousel(adapter);
        cardList.positionOnScreen();

        // Build and Cancel exist only with a slot and at least one card; buildButton stays null
        // otherwise, which hasBuildButton reports.
        if (slot != null && adapter.getCount() > 0) {
            buildButton = new Button(new ActionButton("card-action-2"));
            buildButton.setText("Build");
            buildButton.onClick.add(e -> build());
            add(buildButton);

            doneButton = new Button(new ActionButton("card-action-2"));
            doneButton.setText("Cancel");
        } else {
            buildButton = null;
            doneButton = new Button(new ActionButton("card-action-1"));
            doneButton.setText("Done");
        }
        doneButton.onClick.add(e -> close());
        add(doneButton);
        add(cardList);
    }

    private void build() {
        final Card card = cardList.getCenterItem();
        if (!(card instanceof Tower)) {
            return;
        }
        final TowerSlot command = new TowerSlot();
        command.tower = ((Tower) card).getTowerType();
        // Asked for the dialog's own slot: a message shown over the game clears the board's selection.
        final String refusal = TowerBuildHandler.refusal(command.tower, slot);
        if (refusal != null) {
            Services.screens.pushDialog(new MessageDialog("Not possible", refusal));
            return;
        }
        // The slot's board cell: power is its x and range its y.
        command.power = Math.round(slot.isoX);
        command.range = Math.round(slot.isoY);
        Services.currentScene.handleCommand(command);

        cardList.releaseListeners();
        if (Services.uiLayer != null) {
            // Back to the board, closing a tower list this dialog may have been opened from.
            if (Services.screens.previous() instanceof CardGridPanel<?, ?> list) list.close();
            Services.uiLayer.clearSelection();
            Services.screens.removeScreen(Services.uiLayer);
        } else {
            Services.screens.popIfCurrent(this);
        }
    }

    private void close() {
        cardList.releaseListeners();
        Services.screens.popIfCurrent(this);
    }

    public CardCarousel getCardList() {
        return cardList;
    }

    public boolean hasBuildButton() {
        return buildButton != null;
    }

    /**
     * @return the build button, or null when the dialog only browses
     */
    public Button getBuildButton() {
        return buildButton;
    }

    @Override
    public void resize(int width, int height) {
        setClipRect(new Rectangle(0, 0, width, height));
        background.resize(width, height);
        cardList.positionOnScreen();

        // Same layout as the other card dialogs: buttons 106 above the bottom edge.
        if (buildButton != null) {
            buildButton.setX(20);
            buildButton.setY(height - 106);
            doneButton.setX(Math.round(0.5f * (background.getWidth() + 18)));
            doneButton.setY(buildButton.getY());
        } else {
            doneButton.setX(20);
            doneButton.setY(height - 106);
        }
    }
}
