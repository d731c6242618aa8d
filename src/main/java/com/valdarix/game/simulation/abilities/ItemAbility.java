package com.valdarix.game.simulation.abilities;

import com.valdarix.events.UnitAddedListener;
import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;
import com.valdarix.item.unique.UniqueItem;

/**
 * When the owning tower is built, it gets a new item of its own in its first free slot; the card
 * shows it as it shows a CreepAbility.
 */
public abstract strictfp class ItemAbility extends CreepAbility implements UnitAddedListener {
    private final Game game = Profile.getInstance().game;

    protected abstract UniqueItem createItem();

    @Override
    public void onUnitAdded(Unit unit) {
        if (unit != getOwner()) return;
        game.unitAddedEvents.remove(this);
        final Tower tower = (Tower) unit;
        for (int slot = 0; slot < tower.getSlotCount(); slot++) {
            if (tower.getItem(slot) == null) {
                tower.setItem(slot, createItem(), false);
                return;
            }
        }
    }

    @Override
    protected void onAttach(Unit target) {
        super.onAttach(target);
        if (game != null) game.unitAddedEvents.add(this);
    }

    @Override
    protected void onDetach(Unit target) {
        if (game != null) game.unitAddedEvents.remove(this);
        super.onDetach(target);
    }
}
