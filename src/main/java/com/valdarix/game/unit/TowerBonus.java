package com.valdarix.game.unit;

import com.valdarix.ability.Ability;
import com.valdarix.game.model.Unit;

/**
 * A tower bonus of a given strength (level). Subclasses add their stats in applyLevel, which gets
 * the level when the bonus is attached and its negative when it goes.
 */
public abstract strictfp class TowerBonus extends Ability {
    private final float level;
    private float applied;

    public TowerBonus(float level) {
        this.level = level;
    }

    /**
     * @return The tower the bonus is on.
     */
    public final Unit getUnit() {
        return (Unit) getOwner();
    }

    protected void applyTo(Tower tower) {
        applyLevel(level);
    }

    protected void applyLevel(float level) {
        applied += level;
    }

    @Override
    protected void onAttach(Unit target) {
        super.onAttach(target);
        applyTo((Tower) target);
    }

    @Override
    protected void onDetach(Unit target) {
        applyLevel(-applied);
        super.onDetach(target);
    }
}
