/*
 * Base contract for adapters that feed cards into a deck view. Subclasses must give the count,
 * item lookup, view creation, binding and selectability, while every other hook has a neutral
 * default. Views come from createView and are filled for a position by bindView. Filter and sorter
 * listeners are set from outside and kept in protected fields so subclasses can notify them.
 */
package com.valdarix.ui;

import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Rarity;
import com.valdarix.game.events.CardListener;
import com.valdarix.events.FlagListener;
import com.valdarix.ui.widgets.CardWidget3;

public abstract class DeckAdapter {
    /**
     * Null until setFilter is called, so subclasses check it before notifying.
     */
    protected CardListener filter;
    protected FlagListener sorter;

    /**
     * Several subclasses return the position of a selected entry here; the default is 0.
     */
    public int getSectionCount() {
        return 0;
    }

    public abstract int getCount();

    public abstract CardWidget3 createView();

    public abstract void bindView(CardWidget3 view, int position);

    public abstract Card getItem(int position);

    public int getItemSpan(int position) {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public Rarity getRarity(int position) {
        return null;
    }

    public void onItemClick(int position) {
    }

    public String getEmptyMessage() {
        return "This card deck is empty!";
    }

    public boolean isLocked() {
        return false;
    }

    public void dispose() {
    }

    public void onCardSelected(Flag flag) {
    }

    public final void setFilter(CardListener filter) {
        this.filter = filter;
    }

    /**
     * By default every flag is rejected and indexOfCard reports no position with -1.
     */
    public boolean isCardAllowed(Flag<?> flag) {
        return false;
    }

    public int indexOfCard(Flag flag) {
        return -1;
    }

    public abstract boolean isSelectable(int position);

    public float getRarityOffset(Rarity rarity) {
        return 0;
    }

    public void onCardUpdated(Flag<?> flag, int amount) {
    }

    public final void setSorter(FlagListener sorter) {
        this.sorter = sorter;
    }

    public boolean isFoilOnly() {
        return false;
    }
}
