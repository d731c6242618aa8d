package com.valdarix.ui.screens;

import com.valdarix.board.Slot;
import com.valdarix.game.unit.Tower;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.SceneTowerAdapter;
import com.valdarix.ui.widgets.InventoryItemWidget;
import com.valdarix.ui.widgets.TowerCard;

/**
 * Grid ("list mode") view of the tower deck. Tapping a tower opens the build dialog for it on the
 * given slot (or for browsing when there is no slot).
 */
public final class TowerListScreen extends CardGridPanel<SceneTowerAdapter, Tower> {
    /**
     * The grid page is kept between visits.
     */
    private static int page;

    private final Slot slot;

    public TowerListScreen(SceneTowerAdapter adapter, Slot slot) {
        super(adapter);
        this.slot = slot;
    }

    @Override
    protected int getPage() {
        return page;
    }

    @Override
    protected void setPage(int page) {
        TowerListScreen.page = page;
    }

    /**
     * Building goes through the card of each tower, so the grid has no action button.
     */
    @Override
    protected boolean hasAction() {
        return false;
    }

    @Override
    protected String getActionText() {
        return "Build";
    }

    /**
     * Never called: without an action there is no primary button.
     */
    @Override
    protected void bindItem(FocusableActor actor) {
        // No action button in this grid.
    }

    @SuppressWarnings("unchecked")
    @Override
    protected InventoryItemWidget<Tower> createCardView(Tower tower) {
        return new TowerCard(tower, controller, slot);
    }
}
