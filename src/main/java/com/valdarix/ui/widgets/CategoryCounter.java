package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.game.Kind;
import com.valdarix.h.listener.UpdateListener;
import com.valdarix.storage.DropTally;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.Group;

/**
 * Badge on a deck button that counts the cards of one category dropped since they were last
 * looked at. It is hidden while the count is zero, and its frame takes the colour of the rarest
 * new card.
 */
public final class CategoryCounter extends Group implements UpdateListener {
    private final DropTally tally;
    private final CardBadge badge = new CardBadge(Palette.defaultFrameTint);
    private int shownCount = -1;

    public CategoryCounter(Kind category) {
        tally = Services.currentScene.getUi().forCategory(category);
        add(badge);
        refresh();
        Services.updaters.add(this);
    }

    @Override
    public void dispose() {
        Services.updaters.remove(this);
        super.dispose();
    }

    /**
     * The tally notifies only on resets, so new drops are picked up by polling once per frame.
     */
    @Override
    public void onUpdate(float delta) {
        refresh();
    }

    private void refresh() {
        final int count;
        final int marked;
        synchronized (Services.playerProfile) {
            marked = tally.getMarkedCount();
            count = tally.getTotal() + marked;
        }
        if (count == shownCount) {
            return;
        }
        shownCount = count;
        badge.setValue(count);
        badge.setFrameTint(marked > 0 ? Palette.rarityFrameTint(tally.highestRarity()) : Palette.defaultFrameTint);
        setSize(badge.getWidth(), badge.getHeight());
        setVisible(count > 0);
    }
}
