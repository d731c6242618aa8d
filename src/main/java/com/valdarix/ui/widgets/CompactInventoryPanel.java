/*
 * Displays a tower's gold as a centred number, with a compact item grid stacked under it. The
 * constructor builds both children, fills the label once, and then subscribes to the tower's gold
 * events so each change rereads the gold total. dispose removes that subscription before disposing
 * the grid and itself.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.widget.Label;
import com.valdarix.engine.layout.Align;
import com.valdarix.game.cards.Entity;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.listeners.GoldListener;
import com.valdarix.ui.Assets;
import com.valdarix.board.IsoObject;

/**
 * Compact view showing a tower's gold and a grid of its item slots.
 */
public final class CompactInventoryPanel extends IsoObject implements GoldListener {

    private final Tower game;
    private final Label titleLabel;
    private final CompactItemGrid grid;

    public CompactInventoryPanel(Tower game) {
        this.game = game;

        /* Gold display */
        titleLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        titleLabel.setAlign(Align.CENTER);
        titleLabel.setColor(Colors.WHITE);
        titleLabel.setScale(0.75f);
        titleLabel.setY(-60);
        add(titleLabel);

        /* Item grid below gold */
        grid = new CompactItemGrid(game);
        // Starts the grid at the label's Y plus its text height at the 0.75 scale, pulled back by
        // one unit, so the slots follow directly after the number.
        grid.setY(titleLabel.getY() + titleLabel.getScaleY() * titleLabel.getTextHeight() - 1);
        add(grid);

        updateTitle();

        /* Listen for changes */
        game.goldEvents.event.add(this);
    }

    @Override
    public void dispose() {
        game.goldEvents.event.remove(this);
        grid.dispose();
        super.dispose();
    }

    @Override
    public void onGoldChanged(Entity entity, int gold, int acquiredGold) {
        // The event arguments are ignored; the label always shows the total read back from the
        // tower.
        updateTitle();
    }

    private void updateTitle() {
        int gold = game.getGold();
        titleLabel.setText("" + gold);
    }
}
