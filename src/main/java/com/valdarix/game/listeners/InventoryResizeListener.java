package com.valdarix.game.listeners;

/**
 * Told when the number of equipment slots of a tower changed.
 */
public interface InventoryResizeListener {
    void refresh();
}
