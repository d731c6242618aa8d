/*
 * Two-slot deck that places an end-of-game banner at position 0 and a stats panel at position 1
 * into CardSlot views. Each panel is created lazily on its first bind, and dispose releases
 * whichever were created.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.ui.widgets.CardSlot;
import com.valdarix.ui.widgets.CardStatsPanel;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.EndOfGameBanner;

public final class SimpleDeckAdapter extends DeckAdapter {
    private final boolean compact;
    private EndOfGameBanner header;
    private CardStatsPanel footer;

    public SimpleDeckAdapter(boolean compact) {
        this.compact = compact;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CardWidget3 createView() {
        return new CardSlot();
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        CardSlot slot = (CardSlot) view;
        // Each panel is created once and reused when rebound; the compact flag is fixed at
        // construction.
        if (position == 0) {
            if (header == null) {
                header = new EndOfGameBanner(compact);
            }
            slot.setCard(header);
        } else if (position == 1) {
            if (footer == null) {
                footer = new CardStatsPanel();
                // Stats are filled from the local player only when the panel is first created, so
                // later binds show the same values.
                footer.update(Services.currentScene.getLocalPlayer());
            }
            slot.setCard(footer);
        }
    }

    @Override
    public final Card getItem(int position) {
        // No position maps to a card, so this always returns null.
        return null;
    }

    @Override
    public final boolean isSelectable(int position) {
        return false;
    }

    @Override
    public final void dispose() {
        if (header != null) {
            header.dispose();
        }
        if (footer != null) {
            footer.dispose();
        }
        super.dispose();
    }
}
