package com.valdarix.game.system;

import com.valdarix.game.Profile;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;

import java.util.function.Consumer;

/**
 * Finds units of the current game by position. It walks the unit registry in the order the units
 * were added, so the results are the same in every replay. Dead creeps are never found.
 */
public final strictfp class CreepFinder {
    /**
     * @return The targetable creep nearest to the point within range, or null.
     */
    public Creep findCreep(float x, float y, float range) {
        return findCreepExcluding(x, y, range, null);
    }

    /**
     * @return The targetable creep nearest to the point within range that is not in excluded, or
     * null.
     */
    public Creep findCreepExcluding(float x, float y, float range, Creep[] excluded) {
        final Creep[] best = new Creep[1];
        final float[] bestDistance = {range * range};
        forEachInRange(x, y, range, Creep.class, creep -> {
            if (isExcluded(creep, excluded)) return;
            final float distance = distance2(creep, x, y);
            if (best[0] == null || distance < bestDistance[0]) {
                best[0] = creep;
                bestDistance[0] = distance;
            }
        });
        return best[0];
    }

    /**
     * Passes every unit of the type within range of the point; creeps only while alive.
     */
    public <T> void forEachInRange(float x, float y, float range, Class<T> type, Consumer<? super T> action) {
        final float range2 = range * range;
        Profile.getInstance().units.forEach(type, unit -> {
            final Unit u = (Unit) unit;
            if (u instanceof Creep && !((Creep) u).isTargetable()) return;
            if (distance2(u, x, y) <= range2) action.accept(unit);
        });
    }

    /**
     * Passes every targetable creep of the game.
     */
    public void searchWith(Consumer<? super Creep> action) {
        Profile.getInstance().units.forEach(Creep.class, creep -> {
            if (creep.isTargetable()) action.accept(creep);
        });
    }

    private static boolean isExcluded(Creep creep, Creep[] excluded) {
        if (excluded == null) return false;
        for (Creep other : excluded) {
            if (other == creep) return true;
        }
        return false;
    }

    private static float distance2(Unit unit, float x, float y) {
        final float dx = unit.getX() - x;
        final float dy = unit.getY() - y;
        return dx * dx + dy * dy;
    }
}
