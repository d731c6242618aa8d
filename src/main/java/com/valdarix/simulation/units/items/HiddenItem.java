package com.valdarix.simulation.units.items;

/**
 * Marks an ability tag whose abilities are not listed on tower cards.
 */
public interface HiddenItem {
}
