/*
 * Shows one tower in three fixed, non-selectable slots: a CardDetailsWidget, an InventoryPanel and
 * a CardDetails card. bindView compares the index with the stored slot indices in order. It builds
 * each widget on first use and caches it for later binds. dispose releases whichever widgets were
 * built.
 */
package com.valdarix.ui;

import com.valdarix.game.unit.Tower;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.ui.widgets.CardDetails;
import com.valdarix.ui.widgets.CardDetailsWidget;
import com.valdarix.ui.widgets.CardSlot;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.InventoryPanel;

public final class TowerInfoAdapter extends DeckAdapter {
    private final Tower tower;
    private final int firstIndex;
    private final int secondIndex;
    private final int thirdIndex;

    private CardDetailsWidget statsWidget;
    private InventoryPanel buttonWidget;
    private CardDetails towerCardWidget;

    public TowerInfoAdapter(Tower tower, int firstIndex, int secondIndex, int thirdIndex) {
        this.tower = tower;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.thirdIndex = 2;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final CardWidget3 createView() {
        return new CardSlot();
    }

    @Override
    public final void bindView(CardWidget3 view, int index) {
        final CardSlot slot = (CardSlot) view;

        // The checks run in order, so if two stored indices are equal the earlier widget takes the
        // slot. An index that matches none leaves the slot unchanged.
        if (index == firstIndex) {
            if (statsWidget == null) {
                statsWidget = new CardDetailsWidget(tower);
            }
            slot.setCard(statsWidget);
        } else if (index == secondIndex) {
            if (buttonWidget == null) {
                buttonWidget = new InventoryPanel(tower);
            }
            slot.setCard(buttonWidget);
        } else if (index == thirdIndex) {
            if (towerCardWidget == null) {
                towerCardWidget = new CardDetails();
                // The tower is set once, when the card widget is built.
                towerCardWidget.setItem(tower);
            }
            slot.setCard(towerCardWidget);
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
        // A widget is never built if its index was never bound, so each one is checked for null.
        if (statsWidget != null) {
            statsWidget.dispose();
        }
        if (buttonWidget != null) {
            buttonWidget.dispose();
        }
        if (towerCardWidget != null) {
            towerCardWidget.dispose();
        }
        super.dispose();
    }

    @Override
    public final boolean isSelectable(int i) {
        // No slot in this list can be selected.
        return false;
    }
}
