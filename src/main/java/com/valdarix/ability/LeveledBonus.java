/*
 * Keeps a subclass-defined tower stat in step with the tower's level and this ability's stack
 * count. Whenever the count or the source changes, or a refresh is requested, recalculate
 * withdraws the amount last applied, computes a new one and applies it through the subclass's
 * applyValue, so the tower only carries the current amount. Attach applies the first amount and
 * registers with the tower's bonus lists; detach unregisters and withdraws it.
 */
package com.valdarix.ability;

import com.valdarix.events.AttackListener;
import com.valdarix.game.event.SourceListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.Profile;

/**
 * A ability that depends on the owners level.
 */
public abstract class LeveledBonus extends CounterAbility implements AttackListener, SourceListener {

    private final int version = Profile.getInstance().version;

    /**
     * The base bonus.
     */
    public final float base;

    /**
     * The bonus added per level.
     */
    public final float perLevel;

    private float value;

    /**
     * @param base The base bonus.
     * @param perLevel the bonus added per level.
     */
    public LeveledBonus(float base, float perLevel) {
        this.base = base;
        this.perLevel = perLevel;
    }

    /**
     * Applies the first amount on attach; only a nonzero perLevel joins levelBonuses, and from
     * version 18 a permanent bonus also joins permanentBonuses.
     */
    protected strictfp void attach(Tower t) {
        super.onAttach(t);
        recalculate();
        if (perLevel != 0.0f) {
            t.levelBonuses.add(this);
        }
        if (version >= 18) {
            if (isPermanent()) {
                t.permanentBonuses.add(this);
            }
        }
    }

    protected strictfp void detach(Tower t) {
        if (version >= 18) {
            if (isPermanent()) {
                t.permanentBonuses.remove(this);
            }
        }
        if (perLevel != 0.0f) {
            t.levelBonuses.remove(this);
        }
        removeValue();
        super.onDetach(t);
    }

    /**
     * Callback whenever the counter value was changed.
     */
    @Override
    protected final strictfp void onCountChanged() {
        recalculate();
    }

    protected strictfp void recalculate() {
        removeValue();
        value = computeValue();
        applyValue(value);
    }

    /**
     * Example: count 2, base 0.1, level 5 and perLevel 0.01 give 2 * (0.1 + 0.05) = 0.3; from
     * version 18 a permanent bonus is then multiplied by the tower's bonus multiplier.
     */
    protected strictfp float computeValue() {
        float result = getCount() * (base + ((Tower) getOwner()).getLevel() * perLevel);
        if (version >= 18) {
            if (isPermanent()) {
                result *= ((Tower) getOwner()).getBonusMultiplier();
            }
        }
        return result;
    }

    /**
     * Negates the stored amount and zeroes it, so a second call withdraws nothing.
     */
    protected strictfp void removeValue() {
        applyValue(-value);
        value = 0;
    }

    protected abstract void applyValue(float value);

    @Override
    public final strictfp void onSourceChanged(Unit source, int oldValue, int newValue) {
        recalculate();
    }

    @Override
    public final strictfp void refreshNow() {
        recalculate();
    }

    @Override
    public strictfp boolean isStackable() {
        return true;
    }

    @Override
    public strictfp String getDetails() {
        if (perLevel <= 0.0f) {
            return Text.format(base) + " " + statName() + ".";
        } else {
            return Text.format(base) + " " + statName() + ".\n" + Text.format(perLevel) + " " + statName() + " per level.";
        }
    }

    protected abstract String statName();

    @Override
    protected void onDetach(Unit owner) {
        detach(((Tower) owner));
    }

    @Override
    protected void onAttach(Unit owner) {
        attach(((Tower) owner));
    }
}
