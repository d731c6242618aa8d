package com.valdarix.ability;

import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.Profile;
import com.valdarix.game.system.CreepFinder;
import com.valdarix.game.model.creep.Creep;

import java.util.Arrays;

/**
 * Keeps up to slots.length creeps bound as extra attackers; each slot is re-evaluated every time
 * the effect triggers.
 */
public class BonusSlots extends ScaledEffect {

    private final CreepFinder creepFinder = Profile.getInstance().creepFinder;
    private final int version = Profile.getInstance().version;
    private Creep[] slots;
    private final boolean allowFallback;

    public BonusSlots() {
        this(1);
    }

    private BonusSlots(int count) {
        this(1, false);
    }

    /**
     * @param count The slot count of this ability.
     * @param allowFallback True, if this ability is allowed to use fallback targets..
     */
    public BonusSlots(int count, boolean allowFallback) {
        this.slots = new Creep[count];
        this.allowFallback = allowFallback;
    }

    protected strictfp void attach(Tower tower) {
        super.onAttach(tower);
        // Slot contents from an earlier attachment are dropped, so each attachment starts
        // searching with empty slots.
        Arrays.fill(slots, null);
    }

    protected strictfp void detach(Tower tower) {
        Arrays.fill(slots, null);
        super.onDetach(tower);
    }

    @Override
    protected strictfp boolean trigger() {
        boolean triggered = false;
        // Every slot is refreshed on each trigger; a null result empties that slot. The effect
        // counts as triggered if at least one slot is filled.
        for (int i = 0; i < slots.length; ++i) {
            slots[i] = findBonus(i);
            if (slots[i] != null) {
                ((Tower) getOwner()).attackers.add(slots[i]);
                triggered = true;
            }
        }
        return triggered;
    }

    /**
     * @return True, if there is an available bonus.
     */
    protected final strictfp boolean hasBonus() {
        // From version 13 any slot with an available bonus counts; earlier versions look only at
        // slot 0.
        if (version >= 13) {
            for (int i = 0; i < slots.length; ++i) {
                if (findBonus(i) != null) {
                    return true;
                }
            }
            return false;
        } else {
            if (findBonus(0) != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Search for a valid bonus. That is a creep near the tower that is not yet bound to another ability slot.
     *
     * @return The found creep or null.
     */
    private strictfp Creep findBonus(int slot) {
        final Tower tower = ((Tower) getOwner());
        // A creep already bound to this slot is kept while it is still in tower range, so slots do
        // not hop between targets.
        if (slots[slot] != null && slots[slot].isNear(tower, tower.getRange())) {
            return slots[slot];
        }

        // With more than one slot, creeps held by the other slots are excluded. The fallback may
        // return a creep that another slot already holds.
        final Creep creep;
        if (slots.length == 1) {
            // short-circuit for a single target search
            return creepFinder.findCreep(tower.getX(), tower.getY(), tower.getRange());

        } else if ((creep = creepFinder.findCreepExcluding(tower.getX(), tower.getY(), tower.getRange(), slots)) != null) {
            return creep;

        } else if (allowFallback) {
            return creepFinder.findCreep(tower.getX(), tower.getY(), tower.getRange());
        }
        return null;
    }

    /**
     * @return The number of target slots.
     */
    public final strictfp int slotCount() {
        return slots.length;
    }

    /**
     * @param count The number of target slots.
     */
    public final strictfp void setSlotCount(int count) {
        // Resizing discards all current slot bindings. Setting the same count keeps them.
        if (count != slots.length) {
            slots = new Creep[count];
        }
    }

    @Override
    protected void onDetach(Unit owner) {
        detach(((Tower) owner));
    }

    @Override
    protected void onAttach(Unit owner) {
        attach(((Tower) owner));
    }
}
