/*
 * Animates a repulsor tower view. Hits from ability events queue a sound for the next update, and
 * while the engine is on, the view's depth oscillates above its slot. Adding a RequiredComponent
 * to the model turns the engine off with a turn-down sound and pins the depth to the slot.
 * Removing that component turns the engine back on. All three event lists are joined in the
 * constructor and left in dispose.
 */
package com.valdarix.entity.effect;

import com.valdarix.Services;
import com.valdarix.core.events.ComponentListener;
import com.valdarix.events.MoveListener;
import com.valdarix.events.StatListener;
import com.valdarix.ability.ProgressEffect;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.RequiredComponent;
import com.valdarix.game.unit.Tower;
import com.valdarix.board.Slot;

public final class RepulsorEffect extends com.valdarix.board.Tower implements ComponentListener, StatListener, MoveListener
{
    private boolean hitPending;
    private float phase;
    private boolean engineOn = true;

    public RepulsorEffect(Tower tower)
    {
        super(tower);

        ((Tower) model).abilityEvents.listeners.add(this);
        ((Tower) model).statEvents.listeners.add(this);
        ((Tower) model).moveEvents.listeners.add(this);
    }

    @Override
    public final void dispose()
    {
        ((Tower) model).abilityEvents.listeners.remove(this);
        ((Tower) model).statEvents.listeners.remove(this);
        ((Tower) model).moveEvents.listeners.remove(this);
        super.dispose();
    }

    @Override
    public final void onObject(Creep creep)
    {
        // Only a flag is set here, so all hits between two updates collapse into one sound.
        hitPending = true;
    }

    @Override
    public final void update()
    {
        super.update();

        if (hitPending)
        {
            // The hit sound plays at 0.7 volume.
            Services.audio.playWithVolume("sounds/repulsor-hit.mp3", 0.7f);
            hitPending = false;
        }

        final Slot parent = (Slot) getParent();
        if (engineOn)
        {
            phase += Services.currentScene.getDeltaTime();
            // Depth ranges from parent.depth + 0.5 to parent.depth + 1.5. For example, sin = -1
            // gives parent.depth + 0.5.
            depth = parent.depth + 1.0f + 0.5f * (float) Math.sin(phase);
        }
        else
        {
            // Phase stays frozen while the engine is off, so the bobbing resumes from the same
            // point.
            depth = parent.depth;
        }
    }

    @Override
    public final void onComponentAdded(ProgressEffect component)
    {
        if (component instanceof RequiredComponent)
        {
            // The turn-down sound plays on every add of a RequiredComponent, even if the engine is
            // already off.
            Services.audio.play("sounds/engine-turn-down.mp3");
            engineOn = false;
        }
    }

    @Override
    public final void onComponentRemoved(ProgressEffect component)
    {
        if (component instanceof RequiredComponent)
        {
            Services.audio.play("sounds/engine-turn-up.mp3");
            engineOn = true;
        }
    }
}
