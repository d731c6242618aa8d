package com.valdarix.game.listeners;

import com.valdarix.game.cards.items.Item;
import com.valdarix.game.unit.Tower;

/**
 * Told when the item in an equipment slot of a tower changed; fromTower is true when the item came
 * from another tower.
 */
public interface ItemChangeListener {
    void onItemChanged(Tower tower, int slot, Item previous, Item current, boolean fromTower);
}
