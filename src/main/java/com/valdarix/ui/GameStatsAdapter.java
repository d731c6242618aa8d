/*
 * Fills a fixed list of non-selectable slots with stats for the current scene: a CardStatsPanel
 * for each player, then an ActiveQuestsWidget, then an ExtraInfoWidget built from the scene
 * header. Each widget is built on the first bindView for its index, cached in a field and reused
 * on later binds, so its data is read only once. dispose releases the cached player panels and the
 * extra widget before the base class does its own cleanup.
 */
package com.valdarix.ui;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.ui.widgets.ActiveQuestsWidget;
import com.valdarix.ui.widgets.CardSlot;
import com.valdarix.ui.widgets.CardStatsPanel;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.ExtraInfoWidget;
import com.valdarix.Services;

public final class GameStatsAdapter extends DeckAdapter {
    private CardStatsPanel[] cardWidgets;
    private ActiveQuestsWidget footerWidget;
    private ExtraInfoWidget extraWidget;

    @Override
    public final int getCount() {
        // One row per player, plus the quest row and the extra row. With 3 players the count is 5:
        // indices 0 to 2 are players, 3 is quests and 4 is extra.
        return 2 + Services.currentScene.getPlayerCount();
    }

    @Override
    public final CardWidget3 createView() {
        return new CardSlot();
    }

    @Override
    public final void bindView(CardWidget3 view, int index) {
        final CardSlot slot = (CardSlot) view;
        if (index < Services.currentScene.getPlayerCount()) {
            // The array is sized from the player count at the first bind and kept until dispose.
            if (cardWidgets == null) {
                cardWidgets = new CardStatsPanel[Services.currentScene.getPlayerCount()];
            }
            if (cardWidgets[index] == null) {
                final CardStatsPanel widget = new CardStatsPanel();
                final Position position;
                // Row 0 always shows the local player, and the later rows list the remaining
                // players in scene order.
                if (index == 0) {
                    position = Services.currentScene.getLocalPlayer();
                } else {
                    // The current position is shown first, so the others skip over it
                    int currentIndex = 0;
                    // Finds the current position by identity. If it is not found, currentIndex
                    // stays 0.
                    for (int i = 0; i < Services.currentScene.getPlayerCount(); i++) {
                        if (Services.currentScene.getLocalPlayer() == Services.currentScene.loadPlayer(i)) {
                            currentIndex = i;
                            break;
                        }
                    }
                    // Example: positions [A, B, C] with B current gives currentIndex 1. Row 1
                    // then shows position 0 (A) and row 2 shows position 2 (C).
                    if (index > currentIndex) {
                        position = Services.currentScene.loadPlayer(index);
                    } else {
                        position = Services.currentScene.loadPlayer(index - 1);
                    }
                }
                // The panel is filled only here, when it is first built, so rebinding the same
                // index reuses it without calling update again.
                widget.update(position);
                cardWidgets[index] = widget;
            }
            slot.setCard(cardWidgets[index]);
        } else if (index == Services.currentScene.getPlayerCount()) {
            if (footerWidget == null) {
                footerWidget = new ActiveQuestsWidget();
            }
            slot.setCard(footerWidget);
        } else {
            if (extraWidget == null) {
                extraWidget = new ExtraInfoWidget();
                // The header is read once, when the widget is created.
                extraWidget.update(Services.currentScene.getHeader());
            }
            slot.setCard(extraWidget);
        }
    }

    @Override
    public final Card getItem(int index) {
        return null;
    }

    @Override
    public final void onCardSelected(Flag id) {
    }

    @Override
    public final void dispose() {
        // Entries stay null for indices that were never bound, so each panel is checked before it
        // is disposed.
        if (cardWidgets != null) {
            for (final CardStatsPanel panel : cardWidgets) {
                if (panel != null) {
                    panel.dispose();
                }
            }
            // Clearing the field lets a later bind build fresh panels.
            cardWidgets = null;
        }
        if (extraWidget != null) {
            extraWidget.dispose();
            extraWidget = null;
        }
        super.dispose();
    }

    @Override
    public final boolean isSelectable(int i) {
        // No slot in this list can be selected.
        return false;
    }
}
