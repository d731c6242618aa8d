package com.valdarix.ability;

import com.valdarix.game.events.HitListener;
import com.valdarix.game.damage.DamageEvents;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.Profile;
import com.valdarix.game.system.CreepFinder;
import com.valdarix.game.projectile.BoltType;
import com.valdarix.game.model.creep.Creep;
import java.util.function.Consumer;

/**
 * A chain attack that is attaching lightning to multiple targets.
 */
public class ChainAttack extends Ability implements Consumer, HitListener {

    private final CreepFinder creepFinder = Profile.getInstance().creepFinder;
    private final DamageEvents damageEvents = Profile.getInstance().damageEvents;
    private final BoltType boltType;
    /**
     * Starts at -1 so the first setMaxTargets call always allocates the array.
     */
    private int maxTargets = -1;
    private Creep current;
    private double damage;

    private Creep[] targets;
    private int count;

    /**
     * @param boltType The used bolt type.
     * @param maxTargets The maximum chain count. The max count of triggered targets.
     */
    public ChainAttack(BoltType boltType, int maxTargets) {
        this.boltType = boltType;
        setMaxTargets(maxTargets);
    }

    protected strictfp void attach(Tower t) {
        super.onAttach(t);
        t.chainEvents.add(this);
    }

    protected strictfp void detach(Tower t) {
        t.chainEvents.remove(this);
        super.onDetach(t);
    }

    /**
     * @param maxTargets The max count of triggered additional targets.
     */
    public final strictfp void setMaxTargets(int maxTargets) {
        if (this.maxTargets != maxTargets) {
            this.maxTargets = maxTargets;
            // Creeps already collected are kept up to the new length. Entries past it are dropped.
            Creep[] tmp = this.targets;
            this.targets = new Creep[maxTargets];

            if (tmp != null) {
                // copy old array
                int offs = StrictMath.min(tmp.length, this.targets.length);
                System.arraycopy(tmp, 0, this.targets, 0, offs);
            }
        }
    }

    /**
     * @return The max count of triggered additional targets.
     */
    public final strictfp int getMaxTargets() {
        return maxTargets;
    }

    @Override
    public final strictfp void onHit(Object event, Creep target, double damage, int delay) {
        // current is non-null only while startChain runs. Hits caused by the chain's own damage
        // are ignored here, so chains never nest.
        if (current != null) {
            return; // in the middle of an chain-effect
        }
        if (!checkCondition(event)) {
            return; // event does not match the conditions
        }
        startChain(target, damage);
    }

    /**
     * Start the chain-process.
     * @param target The initial target.
     * @param damage The damage that should be used.
     */
    protected strictfp void startChain(Creep target, double damage) {
        this.damage = damage;
        count = 0;
        // current is set before searching so that accept can skip the initial target.
        current = target;

        // search targets
        creepFinder.searchWith(this);

        // perform attack and apply damage
        ((Tower) getOwner()).bolts.spawn(boltType, current, targets, count);
        // Slots are nulled after the damage is applied, so the array holds no creeps between
        // chains.
        for (int i = 0; i < count; ++i) {
            damageEvents.apply(this, ((Tower) getOwner()), targets[i], this.damage, 0, false);
            targets[i] = null;
        }

        current = null;
        count = 0;
    }

    @Override
    protected void onDetach(Unit owner) {
        detach(((Tower) owner));
    }

    @Override
    protected void onAttach(Unit owner) {
        attach(((Tower) owner));
    }

    @Override
    public void accept(Object value) {
        Creep c = (Creep)value;
        // At most maxTargets creeps are collected. The initial target and untargetable creeps are
        // skipped.
        if (c != current && c.isTargetable() && count < maxTargets) {
            targets[count++] = c;
        }
    }
}
