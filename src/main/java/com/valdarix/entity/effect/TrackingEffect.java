package com.valdarix.entity.effect;

import com.valdarix.events.MoveListener;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.core.unit.tower.AttackingTower;
import com.valdarix.game.unit.Tower;
import com.valdarix.board.CreepView;
import com.valdarix.entity.TowerView;

/**
 * Pins every creep the tower attacks onto the tower's own position and depth.
 */
public final class TrackingEffect extends TowerView implements MoveListener
{
    public TrackingEffect(Tower tower)
    {
        super(tower);

        ((AttackingTower) model).attacks.listeners.add(this);
    }

    @Override
    public final void dispose()
    {
        ((AttackingTower) model).attacks.listeners.remove(this);
        // Unregisters before super.dispose so that later attacks no longer reach this view.
        super.dispose();
    }

    @Override
    public final void onObject(Creep creep)
    {
        final CreepView creepView = (CreepView) creep.view;
        // Creeps that have no view are skipped.
        if (creepView != null)
        {
            creepView.x = x;
            creepView.y = y;
            creepView.depth = depth;
        }
    }
}
