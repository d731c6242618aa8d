/*
 * Deals area damage around the owning tower: onObject, given the attacked creep, gathers every
 * creep within range of the tower's position and applies the tower's average damage times getValue
 * to each. The value grows linearly with the tower's level. The final onAttach and onDetach cast
 * the unit to a Tower and route to attach and detach, which register and unregister the ability as
 * a move listener of the tower.
 */
package com.valdarix.game.model.ability;

import com.valdarix.ability.Ability;
import com.valdarix.events.MoveListener;
import com.valdarix.game.Profile;
import com.valdarix.game.damage.DamageEvents;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.system.CreepFinder;
import com.valdarix.game.unit.Tower;

import java.util.ArrayList;
import java.util.List;

/**
 * With every attack of the owning tower, the creeps within range tiles of the tower take a part
 * of its average damage: the base value plus the value per level for every tower level.
 */
public abstract strictfp class TowerAbility extends Ability implements MoveListener {
    private final CreepFinder creepFinder = Profile.getInstance().creepFinder;
    private final DamageEvents damageEvents = Profile.getInstance().damageEvents;
    private float baseValue;
    private float valuePerLevel;
    private float range;

    public final void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public final void setValuePerLevel(float valuePerLevel) {
        this.valuePerLevel = valuePerLevel;
    }

    public final void setRange(float range) {
        this.range = range;
    }

    /**
     * Without an owner the level counts as 1; for example base 0.2 and 0.05 per level at level 4
     * gives 0.2 + 0.05 * 4 = 0.4.
     */
    private float getValue() {
        final Tower tower = (Tower) getOwner();
        return baseValue + valuePerLevel * (tower != null ? tower.getLevel() : 1);
    }

    @Override
    public void onObject(Creep attacked) {
        final Tower tower = (Tower) getOwner();
        // Creeps are collected first, so no damage is applied while the finder is still walking
        // the creeps in range.
        final List<Creep> hit = new ArrayList<>();
        creepFinder.forEachInRange(tower.getX(), tower.getY(), range, Creep.class, hit::add);
        // The attacked creep is not singled out; it takes this damage only if the range search
        // found it.
        final double damage = tower.getAverageDamage() * getValue();
        for (Creep creep : hit) damageEvents.apply(this, tower, creep, damage, 0, false);
    }

    /**
     * The base attach runs before registering, and detach unregisters before the base detach, so
     * the tower lists the ability only while it is attached.
     */
    protected void attach(Tower tower) {
        super.onAttach(tower);
        tower.moveListeners.add(this);
    }

    protected void detach(Tower tower) {
        tower.moveListeners.remove(this);
        super.onDetach(tower);
    }

    @Override
    protected final void onAttach(Unit target) {
        attach((Tower) target);
    }

    @Override
    protected final void onDetach(Unit target) {
        detach((Tower) target);
    }

    public abstract String getName();

    @Override
    public String getShortName() {
        return "Creeps within " + context.format(range) + " tiles take " + context.formatPercent(getValue()) + " of the damage.";
    }

    public String getStats() {
        return context.formatPercent(baseValue) + " damage, " + context.percentWithSign(valuePerLevel) + " per level.\nRange in tiles: "
                + context.format(range);
    }

    public abstract String getIconName();

    /** Cards list the ability by its name. */
    @Override
    public String getDescription() {
        return getName();
    }

    @Override
    public String getTooltip() {
        return getIconName();
    }
}
