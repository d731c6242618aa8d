/*
 * Renders a tower's strikes as blue lightning bolts that drop onto the target creep, and plays a
 * lightning sound on the following update. It also picks the tower view's frame from the model's
 * HoldBack component. The frame is chosen once in the constructor and again each time a HoldBack
 * component is added. Listeners go onto the ability and stat event lists at construction and come
 * off in dispose.
 */
package com.valdarix.entity.effect;

import com.valdarix.Services;
import com.valdarix.core.events.ComponentListener;
import com.valdarix.events.MoveListener;
import com.valdarix.ability.ProgressEffect;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.HoldBack;
import com.valdarix.game.unit.Tower;
import com.valdarix.board.CreepView;
import com.valdarix.e.particles.LightningBolt;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.screens.GameScreen;

public final class LightningEffect extends com.valdarix.board.Tower implements ComponentListener, MoveListener
{
    private boolean firePending;

    public LightningEffect(Tower tower)
    {
        super(tower);
        ((Tower) model).abilityEvents.listeners.add(this);
        ((Tower) model).statEvents.listeners.add(this);

        HoldBack component = tower.getComponent(HoldBack.class);
        // Setting the frame here makes the view match the component state before any add event
        // arrives.
        playImpact(component);
    }

    @Override
    public final void dispose()
    {
        ((Tower) model).abilityEvents.listeners.remove(this);
        ((Tower) model).statEvents.listeners.remove(this);
        super.dispose();
    }

    @Override
    public final void onObject(Creep creep)
    {
        // The flag is set first, so the sound is queued even when one of the early returns below
        // skips the bolts.
        firePending = true;

        GameScreen ui = Services.uiLayer;
        // The UI layer can be null, so it is checked before getBoard is called on it.
        if (ui == null) return;
        if (ui.getBoard().isPaused()) return;
        if (creep == null) return;

        final CreepView creepView = (CreepView) creep.pathNode;
        if (creepView == null) return;

        // Several parallel bolts from above the visible area down to the creep
        final LightningBolt lightning = new LightningBolt(Colors.fromRgb(0x3C85FF));
        // Five bolts are drawn, at horizontal offsets -10, -5, 0, 5 and 10 from the creep's x.
        for (int x = -10; x <= 10; x += 5)
            lightning.strike(
                    creepView.x + x, -ui.getScroll() - 512.0f,
                    creepView.x + x, creepView.y);
        ui.getBoard().effects.add(lightning);
        lightning.fadeOut();
    }

    @Override
    public final void update()
    {
        super.update();

        if (firePending)
        {
            // The lightning sound plays at full volume, 1f.
            Services.audio.playWithVolume("sounds/lightning.mp3", 1f);
            firePending = false;
        }
    }

    @Override
    public final void onComponentAdded(ProgressEffect component)
    {
        // Only HoldBack additions re-pick the frame; removals are not handled here.
        if (component instanceof HoldBack)
        {
            playImpact((HoldBack) component);
        }
    }

    private void playImpact(HoldBack component)
    {
        // The frame suffix is _0001 while the component is holding back and _0000 otherwise.
        if (component.isHoldingBack())
        {
            setFrame("_0001");
        }
        else
        {
            setFrame("_0000");
        }
    }
}
