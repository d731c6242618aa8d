package com.valdarix.game.events;

import com.valdarix.game.model.query.TowerCollector;
import com.valdarix.game.unit.Tower;

/**
 * Names the towers linked to a target tower.
 */
public interface LinkedTowersProvider {
    void collectLinkedTowers(Tower target, TowerCollector visitor);
}
