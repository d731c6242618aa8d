package com.valdarix.game.state;

import com.valdarix.j.state.Inventory;

/**
 * What the players brought into the game: items, potions and heroes.
 */
public final class Loadout {
    public int heroCount;
    private int itemCount;
    private int potionCount;

    public int getItemCount() {
        return itemCount;
    }

    public int getPotionCount() {
        return potionCount;
    }

    /** The hero numbers; heroCount is the count of heroes. */
    public Loadout getStats() {
        return this;
    }

    /** Counts a player's setup; a set hero phase brings one hero. */
    public void add(Inventory inventory) {
        itemCount += inventory.items.size();
        potionCount += inventory.potions.size();
        if (inventory.phase != null) heroCount++;
    }
}
