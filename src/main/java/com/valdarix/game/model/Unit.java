package com.valdarix.game.model;

import com.valdarix.ability.Ability;
import com.valdarix.ability.CounterAbility;
import com.valdarix.h.listener.UpdateListeners;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Base of every simulated board object. A unit owns its abilities: addAbility is the only way an
 * ability gets attached, and the removal methods are the only way it gets disposed. Stat adders
 * that only towers use do nothing on other units.
 */
public abstract strictfp class Unit {
    /** Ticked with the step delta every simulation step. */
    public final UpdateListeners attributes = new UpdateListeners();
    /** Effects that wait for the unit to enter the game (see TargetedEffect). */
    public final List<Object> statusEffects = new ArrayList<>();
    public final List<Object> modifiers = new ArrayList<>();
    /** The view bound to this unit, or null. */
    public Object pathNode;
    /** Mark of the target search of TargetedEffect. */
    public boolean dirty;

    private final List<Ability> abilities = new ArrayList<>();
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * A counter ability whose class the unit already holds adds one stack to that instance. Any
     * other ability is attached and, for counters, gets its first stack. An ability still owned by
     * another unit moves over to this one, keeping its stacks.
     */
    @SuppressWarnings("unchecked")
    public void addAbility(Ability ability) {
        if (ability instanceof CounterAbility) {
            final Ability same = findExact(ability.getClass());
            if (same != null && same != ability) {
                ((CounterAbility) same).increment();
                return;
            }
        }
        if (ability.getOwner() == this) return;
        if (!ability.isDisposed()) ((Unit) ability.getOwner()).release(ability);
        abilities.add(ability);
        ability.attach(this);
        if (ability instanceof CounterAbility) ((CounterAbility) ability).increment();
        onAbilityAdded(ability);
    }

    /**
     * Removes the first ability of the given class.
     */
    public void removeAbility(Class<? extends Ability> type) {
        final Ability ability = findExact(type);
        if (ability != null) release(ability);
    }

    /**
     * Removes the ability of the given class that the source unit gave this unit.
     */
    public void removeAbilityFor(Class<? extends Ability> type, Unit source) {
        for (Ability ability : abilities) {
            if (ability.getClass() == type && ability.getTag() == source) {
                release(ability);
                return;
            }
        }
    }

    /**
     * Takes one stack off a counter ability; the last stack, or any other ability, is removed.
     */
    public void removeAbilityOrBuff(Ability ability) {
        if (!abilities.contains(ability)) return;
        if (ability instanceof CounterAbility && ((CounterAbility) ability).getCount() > 1) {
            ((CounterAbility) ability).decrement();
        } else {
            if (ability instanceof CounterAbility) ((CounterAbility) ability).decrement();
            release(ability);
        }
    }

    /**
     * @return The first ability that is an instance of the type, or null.
     */
    public <T> T findAbility(Class<T> type) {
        for (Ability ability : abilities) {
            if (type.isInstance(ability)) return type.cast(ability);
        }
        return null;
    }

    /** Same as findAbility. */
    public <T> T getAbility(Class<T> type) {
        return findAbility(type);
    }

    /** Same as findAbility. */
    public <T> T getComponent(Class<T> type) {
        return findAbility(type);
    }

    /**
     * Passes every ability in the order they were added; the action must not add or remove any.
     */
    public void forEachAbility(Consumer<Ability> action) {
        abilities.forEach(action);
    }

    /**
     * Disposes every ability, newest first; called when the unit leaves the game.
     */
    public void removeAllAbilities() {
        while (!abilities.isEmpty()) release(abilities.get(abilities.size() - 1));
    }

    private Ability findExact(Class<?> type) {
        for (Ability ability : abilities) {
            if (ability.getClass() == type) return ability;
        }
        return null;
    }

    private void release(Ability ability) {
        abilities.remove(ability);
        ability.dispose();
        onAbilityRemoved(ability);
    }

    protected void onAbilityAdded(Ability ability) {
    }

    protected void onAbilityRemoved(Ability ability) {
    }

    public void addAirDamageBonus(float value) {
    }

    public void addArmorPenetrationBonus(float value) {
    }

    public void addAttackSpeedBonus(float value) {
    }

    public void addExperienceBonus(float value) {
    }

    public void addItemQualityBonus(float value) {
    }

    public void addItemChanceBonus(float value) {
    }

    public void addLuckBonus(float value) {
    }

    public void addAttributeBonus(float value) {
    }

    public void addFalDamageBonus(float value) {
    }

    public void addCritChance(float value) {
    }
}
