/*
 * Builds one DropTally per category from the session's tower, item and potion collections, and
 * hands them out by category. Each tally registers itself for its collection's add and remove
 * events when it is built.
 */
package com.valdarix.storage;

import com.valdarix.game.Kind;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.TowerType;
import com.valdarix.session.GameSession;

/**
 * Holds the drop tallies for the three asset categories (towers,
 * items, potions) of a {@link GameSession}.
 */
public final class DropTallySet {

    private final DropTally towers;
    private final DropTally items;
    private final DropTally potions;

    public DropTallySet(GameSession gameSession) {
        // Each array is sized to the type's highest id plus one, so every id up to that maximum
        // has a slot.
        towers = new DropTally(TowerType.getMaxId() + 1, gameSession.getTowers());
        items = new DropTally(ItemType.getMaxId() + 1, gameSession.getItems());
        potions = new DropTally(PotionType.getMaxId() + 1, gameSession.getPotions());
    }

    /**
     * Detaches all three tallies from their collections' events; call this when the session no
     * longer needs them.
     */
    public void disposeAll() {
        towers.dispose();
        items.dispose();
        potions.dispose();
    }

    public DropTally forCategory(Kind category) {
        switch (category) {
            case Tower:
                return towers;
            case Item:
                return items;
            case Potion:
                return potions;
            default:
                // Any other Kind is rejected rather than mapped to a tally.
                throw new IllegalStateException("Unsupported category " + category);
        }
    }
}
