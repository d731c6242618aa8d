package com.valdarix.item.unique;

import com.valdarix.ability.ProgressEffect;
import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.model.item.UniqueAbility;
import com.valdarix.game.unit.Tower;
import com.valdarix.h.listener.UpdateListener;

/**
 * The active spell of the Necronomicon. It charges for CHARGE seconds; cast when charged, the dead
 * rise to fight beside the wearer and double its damage for ACTIVE seconds. Then it charges again.
 */
public final strictfp class NecronomiconSpell extends ProgressEffect implements UniqueAbility, UpdateListener {
    private static final float CHARGE = 90f;
    private static final float ACTIVE = 10f;
    private static final float DAMAGE_BONUS = 1f;

    private final Game game = Profile.getInstance().game;
    private float charged;
    private float active;

    @Override
    protected void onAttach(Tower target) {
        super.onAttach(target);
        game.timedEvents.add(this);
        register();
    }

    @Override
    protected void onDetach(Tower target) {
        if (active > 0) target.addDamageBonus(-DAMAGE_BONUS);
        active = 0;
        game.timedEvents.remove(this);
        target.progressListeners.remove(this);
        super.onDetach(target);
    }

    @Override
    public float getProgress() {
        return charged / CHARGE;
    }

    /**
     * Casts the spell if it is charged; otherwise nothing happens.
     */
    @Override
    public void advance() {
        if (!isComplete() || active > 0) return;
        charged = 0;
        active = ACTIVE;
        getOwner().addDamageBonus(DAMAGE_BONUS);
    }

    @Override
    public void onUpdate(float dt) {
        if (active > 0) {
            active -= dt;
            if (active <= 0) {
                active = 0;
                getOwner().addDamageBonus(-DAMAGE_BONUS);
            }
        } else if (charged < CHARGE) {
            charged = Math.min(CHARGE, charged + dt);
        }
    }

    public String getName() {
        return "Rise of the Dead";
    }

    @Override
    public String getDescription() {
        return "The dead rise and double the damage of this tower for " + context.format(ACTIVE) + " seconds.";
    }
}
