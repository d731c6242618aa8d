/*
 * Hit-triggered tower ability: it joins the tower's hit listeners on attach, and on each hit it
 * rolls a chance that grows with the tower's level, calling the subclass's onTrigger when the roll
 * succeeds. Hits on dead or immune creeps, and hits whose source fails checkCondition, are dropped
 * before any roll. Both chance fields start at zero until they are set.
 */
package com.valdarix.ability;

import com.valdarix.game.events.HitListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.Tower;

public abstract class ChancePerLevelAbility extends Ability implements HitListener {
    private float baseChance;
    private float chancePerLevel;

    protected strictfp void attachTo(Tower owner) {
        super.onAttach(owner);
        owner.hitListeners.add(this);
    }

    protected strictfp void detachFrom(Tower owner) {
        owner.hitListeners.remove(this);
        super.onDetach(owner);
    }

    @Override
    public strictfp void onHit(Object source, Creep target, double damage, int damageType) {
        if (!target.isAlive()) {
            return;
        }

        if (!checkCondition(source)) {
            return;
        }

        if (target.isImmune()) {
            return;
        }

        if (((Tower) getOwner()).rollChance(computeChance(target), target)) {
            onTrigger(target);
        }
    }

    /**
     * Example: a base of 0.1 and 0.02 per level on a level 5 tower give 0.1 + 0.02 * 5 = 0.2; a
     * per-level value of zero or less leaves only the base.
     */
    protected strictfp float computeChance(Creep target) {
        float chance = baseChance;
        if (chancePerLevel > 0) {
            chance += chancePerLevel * ((Tower) getOwner()).getLevel();
        }
        return chance;
    }

    protected abstract void onTrigger(Creep target);

    public final strictfp float getBaseChance() {
        return baseChance;
    }

    public final strictfp void setBaseChance(float baseChance) {
        this.baseChance = baseChance;
    }

    public final strictfp void setChancePerLevel(float chancePerLevel) {
        this.chancePerLevel = chancePerLevel;
    }

    @Override
    public strictfp String getDetails() {
        if (chancePerLevel > 0) {
            // Only the per-level growth is described; with no growth this falls back to the
            // default details, which are null.
            return context.formatPercent(chancePerLevel) + " chance per level.";
        } else {
            return super.getDetails();
        }
    }

    public final strictfp float getChance() {
        return baseChance + ((Tower) getOwner()).getLevel() * chancePerLevel;
    }

    @Override
    protected void onDetach(Unit target) {
        detachFrom((Tower)target);
    }

    @Override
    protected void onAttach(Unit target) {
        attachTo((Tower)target);
    }
}
