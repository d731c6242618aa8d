/*
 * Makes a tower view gently bob in depth around its slot on every update, with a smaller swing
 * than the hovering towers and no hidden state.
 */
package com.valdarix.entity.effect;

import com.valdarix.Services;
import com.valdarix.game.unit.Tower;
import com.valdarix.board.Slot;

public final class PulsingEffect extends com.valdarix.board.Tower
{
    private float phase;

    public PulsingEffect(Tower tower)
    {
        super(tower);
    }

    @Override
    public final void update()
    {
        super.update();

        final Slot parent = (Slot) getParent();
        phase += Services.currentScene.getDeltaTime();
        // Depth ranges from parent.depth + 0.15 to parent.depth + 0.35. For example, sin = 1 gives
        // parent.depth + 0.15.
        depth = parent.depth + 0.25f - 0.1f * (float) Math.sin(phase);
    }
}
