package com.valdarix.events;

import com.valdarix.game.model.creep.Creep;

/**
 * Told once for every creep a tower attacks.
 */
public interface MoveListener {
    void onObject(Creep creep);
}
