package com.valdarix.ability;

import com.valdarix.game.events.LevelListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;

/**
 * An effect a source tower puts on a unit. Its value is base plus perLevel for every level of the
 * source, and follows the source's level. Subclasses take the value through one of three hooks:
 * apply gets the value itself; applyBonus and update get every change of it, so that what they add
 * is taken back in full when the effect goes. The effect is tagged with its source.
 */
public abstract strictfp class Effect extends Ability implements LevelListener {
    private final Tower source;
    private final float base;
    private final float perLevel;
    private float value;

    protected Effect(Tower source, float base, float perLevel) {
        this.source = source;
        this.base = base;
        this.perLevel = perLevel;
        setTag(source);
    }

    /**
     * @return The unit the effect is on.
     */
    public final Unit getUnit() {
        return (Unit) getOwner();
    }

    @Override
    protected void onAttach(Unit target) {
        super.onAttach(target);
        source.levelListeners.add(this);
        change(base + perLevel * source.getLevel(), true);
    }

    @Override
    protected void onDetach(Unit target) {
        source.levelListeners.remove(this);
        change(0, false);
        super.onDetach(target);
    }

    @Override
    public final void onLevelUp(Unit unit, int oldLevel, int level) {
        change(base + perLevel * level, true);
    }

    private void change(float newValue, boolean set) {
        final float delta = newValue - value;
        value = newValue;
        if (set) apply(newValue);
        applyBonus(delta);
        update(delta);
    }

    /** Gets the current value; not called when the effect goes. */
    protected void apply(float value) {
    }

    /** Gets each change of the value. */
    protected void applyBonus(float bonus) {
    }

    /** Gets each change of the value. */
    protected void update(float delta) {
    }
}
