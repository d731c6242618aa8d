package com.valdarix.game.unit.abilities;

import com.valdarix.ability.HitAbility;
import com.valdarix.game.Profile;
import com.valdarix.game.damage.DamageEvents;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.system.CreepFinder;
import com.valdarix.game.unit.Tower;

import java.util.ArrayList;
import java.util.List;

/**
 * Every attack of the owning tower also hits the creeps around its target: those within range
 * tiles of it take the given part of the hit's damage.
 */
public abstract strictfp class SplashAbility extends HitAbility {
    private final CreepFinder creepFinder = Profile.getInstance().creepFinder;
    private final DamageEvents damageEvents = Profile.getInstance().damageEvents;
    private final int range;
    private final float damage;

    public SplashAbility(int range, float damage) {
        this.range = range;
        this.damage = damage;
    }

    public final int getRange() {
        return range;
    }

    public final float getDamage() {
        return damage;
    }

    public abstract String getName();

    public abstract String getIcon();

    /** Cards list the ability by its name. */
    @Override
    public String getDescription() {
        return getName();
    }

    @Override
    public String getTooltip() {
        return getIcon();
    }

    @Override
    public void onHit(Object source, Creep target, double hitDamage, int damageType) {
        // Splash damage and other non-attack hits do not splash again.
        if (!checkCondition(source)) return;
        final List<Creep> splashed = new ArrayList<>();
        creepFinder.forEachInRange(target.getX(), target.getY(), range, Creep.class, creep -> {
            if (creep != target) splashed.add(creep);
        });
        final Tower tower = (Tower) getOwner();
        for (Creep creep : splashed) damageEvents.apply(this, tower, creep, hitDamage * damage, damageType, false);
    }
}
