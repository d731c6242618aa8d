package com.valdarix.game.model.item;

/**
 * Marks an ability that only one unique item grants; cards show it in the unique colours.
 */
public interface UniqueAbility {
}
