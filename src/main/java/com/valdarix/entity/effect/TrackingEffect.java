/*
 * Moves the view of each creep this tower attacks onto the tower view's own position and depth. It
 * is driven by the attack events of an AttackingTower model, which the constructor and dispose
 * cast to, so the model must be of that type.
 */
package com.valdarix.entity.effect;

import com.valdarix.events.MoveListener;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.core.unit.tower.AttackingTower;
import com.valdarix.game.unit.Tower;
import com.valdarix.board.CreepView;

public final class TrackingEffect extends com.valdarix.board.Tower implements MoveListener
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
        super.dispose();
    }

    @Override
    public final void onObject(Creep creep)
    {
        final CreepView creepView = (CreepView) creep.pathNode;
        if (creepView != null)
        {
            // The creep view's iso position and depth are overwritten on every attack, so the
            // creep view sits on the tower until something else moves it.
            creepView.isoX = isoX;
            creepView.isoY = isoY;
            creepView.depth = depth;
        }
    }
}
