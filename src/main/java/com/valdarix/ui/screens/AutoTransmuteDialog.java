/*
 * Shows a full-screen card carousel over a backdrop, with one button that stops auto-transmuting
 * the centered card and another that closes the screen. The given CardDeckAdapter feeds the
 * carousel and also has a card removed from it once that card is stopped, so the carousel and the
 * stop action share that one deck.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.geom.Rectangle;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.game.Card;
import com.valdarix.j.state.TargetEntry;
import com.valdarix.ui.CardDeckAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.BackgroundWidget;
import com.valdarix.ui.widgets.CardCarousel;

public final class AutoTransmuteDialog extends Screen {
    private final CardDeckAdapter screen;
    private final CardCarousel transmuteStatus;
    private final BackgroundWidget backdrop;
    private final Button stopButton;
    private final Button closeButton;

    public AutoTransmuteDialog(CardDeckAdapter screen) {
        this.screen = screen;

        backdrop = new BackgroundWidget();
        add(backdrop);

        transmuteStatus = new CardCarousel(screen);
        stopButton = new Button(new ActionButton("card-action-2"));
        stopButton.setText("Stop auto-\ntransmute");
        stopButton.onClick.add(this::onStopClicked);
        add(stopButton);

        closeButton = new Button(new ActionButton("card-action-2"));
        closeButton.setText("Close");
        closeButton.onClick.add(e -> {
            transmuteStatus.releaseListeners();
            Services.screens.popIfCurrent(this);
        });
        add(closeButton);

        add(transmuteStatus);
    }

    /**
     * With no centered card nothing happens. Otherwise the card's flag and its group go into an
     * enabled TargetEntry, and the current scene handles that command before the card is removed
     * from the deck adapter.
     */
    private void onStopClicked(FocusableActor event) {
        Card card = transmuteStatus.getCenterItem();
        if (card == null) return;

        TargetEntry entry = new TargetEntry();
        entry.group = card.getFlag().getGroup();
        entry.member = card.getFlag();
        entry.enabled = true;
        Services.currentScene.handleCommand(entry);

        screen.removeCard(card);
    }

    @Override
    public void resize(int width, int height) {
        setClipRect(new Rectangle(0, 0, width, height));
        transmuteStatus.positionOnScreen();
        backdrop.resize(width, height);

        stopButton.setX(20);
        // Placed 106 above the bottom of the game's world height, not the height argument.
        stopButton.setY(Services.game.getWorldHeight() - 106);

        // The close button sits just right of the backdrop's middle: a backdrop 480 wide gives
        // round(0.5 × 498) = 249.
        closeButton.setX(Math.round(0.5f * (backdrop.getWidth() + 18)));
        closeButton.setY(stopButton.getY());
    }
}
