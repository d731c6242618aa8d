package com.valdarix.game.events;

import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.projectile.BoltType;

/**
 * Told when a tower fires a bolt at a creep; only the first chainCount entries of chain are used.
 */
public interface LightningListener {
    void fireAt(BoltType type, Creep hit, Creep[] chain, int chainCount);
}
