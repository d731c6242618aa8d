/*
 * A callback interface whose one method receives the creep that was killed.
 */
package com.valdarix.game.event;

import com.valdarix.game.model.creep.Creep;

public interface KillListener {
    void onKill(Creep creep);
}
