/*
 * Draws and sounds a tower's ability hits. Each hit reported through the tower model's ability
 * events draws a short, fading lightning link from this view to the target creep's view. The
 * gunshot sound waits for the next frame update. The listener is added in the constructor and must
 * be removed again by dispose.
 */
package com.valdarix.entity.effect;

import com.valdarix.Services;
import com.valdarix.events.MoveListener;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.Tower;
import com.valdarix.board.UnitView;
import com.valdarix.e.particles.Lightning;

public final class BigGunEffect extends com.valdarix.board.Tower implements MoveListener
{
    private boolean firePending;

    public BigGunEffect(Tower tower)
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
        // The flag is set before the pause check, so a hit reported while the board is paused
        // still queues the sound.
        firePending = true;

        if (Services.uiLayer.getBoard().isPaused()) return;
        // If a creep has no view in pathNode, no link is drawn, but the sound stays queued.
        final UnitView creepView = (UnitView) creep.pathNode;
        if (creepView != null)
        {
            final Lightning lightning = new Lightning(1000.0f, 500.0f, 5);
            lightning.drawLink(this, creepView);

            Services.uiLayer.getBoard().effects.add(lightning);
            lightning.fadeOut();
        }
    }

    @Override
    public final void update()
    {
        super.update();

        if (firePending)
        {
            // The flag is cleared only here, so any number of hits between two updates gives a
            // single gunshot.
            Services.audio.play("sounds/big-gun-gunshot.mp3");
            firePending = false;
        }
    }
}
