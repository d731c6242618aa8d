package com.valdarix.game.listeners;

import com.valdarix.game.cards.Entity;

/**
 * Told when the gold of a tower changed; acquiredGold is the amount earned in total.
 */
public interface GoldListener {
    void onGoldChanged(Entity entity, int gold, int acquiredGold);
}
