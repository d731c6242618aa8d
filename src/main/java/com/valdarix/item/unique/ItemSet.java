package com.valdarix.item.unique;

import com.valdarix.ability.Ability;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.listeners.ItemChangeListener;
import com.valdarix.game.unit.Tower;

import java.util.EnumSet;

/**
 * Set bonus carried by every item of a set. A tower wearing several items of the set holds one
 * instance per item; only the first of them (its leader) applies the bonus, so it counts once.
 * The count of worn set items is refreshed when the set is attached or detached and whenever the
 * tower's equipment changes.
 */
public abstract strictfp class ItemSet extends Ability<Tower> implements ItemChangeListener {
    private final EnumSet<ItemType> items;
    private int activeItems;

    public ItemSet(EnumSet<ItemType> items) {
        this.items = items;
    }

    /** Called whenever the number of worn set items this instance accounts for changes. */
    protected abstract void applySetBonus(int activeItemsBefore, int activeItemsAfter);

    public abstract String getName();

    @Override
    protected void onAttach(Tower target) {
        super.onAttach(target);
        target.equipmentEvents.event.add(this);
        refresh();
    }

    @Override
    protected void onDetach(Tower target) {
        target.equipmentEvents.event.remove(this);
        update(0);
        super.onDetach(target);
    }

    @Override
    public void onItemChanged(Tower tower, int slot, Item previous, Item current, boolean fromTower) {
        if (!isDisposed()) refresh();
    }

    private void refresh() {
        final Tower owner = getOwner();
        update(owner.findAbility(getClass()) == this ? countWorn(owner) : 0);
    }

    private int countWorn(Tower owner) {
        int count = 0;
        for (ItemType type : items) {
            if (owner.hasItem(type)) count++;
        }
        return count;
    }

    private void update(int worn) {
        if (worn == activeItems) return;
        final int before = activeItems;
        activeItems = worn;
        applySetBonus(before, worn);
    }
}
