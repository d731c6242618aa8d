package com.valdarix.game.events;

import com.valdarix.game.model.creep.Creep;

/**
 * Told after damage from the given source hit a creep.
 */
public interface HitListener {
    void onHit(Object source, Creep target, double damage, int damageType);
}
