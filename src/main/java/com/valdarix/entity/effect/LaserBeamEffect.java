/*
 * Shows a tower's ability hit as a red laser pillar placed on the target creep, and plays the
 * laser sound on the next update. Ability events from the tower model set a pending flag that
 * update consumes, so several hits between frames give one sound. Registration happens in the
 * constructor and is undone in dispose.
 */
package com.valdarix.entity.effect;

import com.valdarix.Services;
import com.valdarix.events.MoveListener;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.Tower;
import com.valdarix.board.CreepView;
import com.valdarix.e.particles.Pillar;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.Assets;

public final class LaserBeamEffect extends com.valdarix.board.Tower implements MoveListener
{
    private boolean firePending;

    public LaserBeamEffect(Tower tower)
    {
        super(tower);

        ((Tower) model).abilityEvents.listeners.add(this);
    }

    @Override
    public final void dispose()
    {
        ((Tower) model).abilityEvents.listeners.remove(this);
        super.dispose();
    }

    @Override
    public final void onObject(Creep creep)
    {
        // The flag is queued before the pause and null checks, so the sound plays even when no
        // pillar is drawn.
        firePending = true;

        if (Services.uiLayer.getBoard().isPaused()) return;
        final CreepView creepView = (CreepView) creep.pathNode;
        if (creepView == null) return;

        final Pillar pillar = new Pillar(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("laser-beam"), Colors.fromRgb(0xff0000));
        // Copying iso coordinates and depth puts the pillar on the creep's tile and sorts it
        // together with the creep.
        pillar.isoX = creepView.isoX;
        pillar.isoY = creepView.isoY;
        pillar.depth = creepView.depth;
        Services.uiLayer.getBoard().effects.add(pillar);
        pillar.fadeOut();
    }

    @Override
    public final void update()
    {
        super.update();

        if (firePending)
        {
            Services.audio.play("sounds/laser-beam.mp3");
            firePending = false;
        }
    }
}
