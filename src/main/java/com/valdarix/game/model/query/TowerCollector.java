/*
 * A callback interface that is handed towers one at a time.
 */
package com.valdarix.game.model.query;

import com.valdarix.game.unit.Tower;

public interface TowerCollector {
    void add(Tower tower);
}
