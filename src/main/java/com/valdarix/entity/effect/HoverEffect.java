/*
 * Makes a tower view bob up and down relative to its slot, and hides it while the tower model
 * carries a Flying component. The view is registered on the model's stat and move event lists to
 * hear about components being added and removed. The visible flag set there decides, in each
 * update, whether depth oscillates or snaps to the slot's depth.
 */
package com.valdarix.entity.effect;

import com.valdarix.Services;
import com.valdarix.core.events.ComponentListener;
import com.valdarix.events.StatListener;
import com.valdarix.ability.ProgressEffect;
import com.valdarix.core.unit.tower.Flying;
import com.valdarix.game.unit.Tower;
import com.valdarix.board.Slot;

public final class HoverEffect extends com.valdarix.board.Tower implements ComponentListener, StatListener
{
    private float phase;
    private boolean visible = true;

    public HoverEffect(Tower tower)
    {
        super(tower);

        ((Tower) model).statEvents.listeners.add(this);
        ((Tower) model).moveEvents.listeners.add(this);
    }

    @Override
    public final void dispose()
    {
        ((Tower) model).statEvents.listeners.remove(this);
        ((Tower) model).moveEvents.listeners.remove(this);
        super.dispose();
    }

    @Override
    public final void update()
    {
        super.update();

        // The parent is assumed to be a Slot; any other parent makes this cast throw.
        final Slot parent = (Slot) getParent();
        if (visible)
        {
            phase += Services.currentScene.getDeltaTime();
            // Depth swings between parent.depth - 0.15 and parent.depth + 0.65. For example, a
            // phase of π/2 gives sin = 1 and a depth of parent.depth - 0.15.
            depth = parent.depth + 0.25f - 0.4f * (float) Math.sin(phase);
        }
        else
        {
            // Phase does not advance while hidden, so the bobbing picks up where it stopped once
            // the view is shown again.
            depth = parent.depth;
        }
    }

    @Override
    public final void onComponentAdded(ProgressEffect component)
    {
        if (component instanceof Flying)
        {
            // Three things are set together: the flag stops the bobbing, alpha 0 clears the image,
            // and setVisible hides the widget.
            visible = false;
            setAlpha(0);
            setVisible(false);
        }
    }

    @Override
    public final void onComponentRemoved(ProgressEffect component)
    {
        if (component instanceof Flying)
        {
            // Any other component type leaves the view as it is.
            visible = true;
            setAlpha(1);
            setVisible(true);
        }
    }
}
