package com.valdarix.ability;

import com.valdarix.game.event.TickListener;
import com.valdarix.events.UnitAddedListener;
import com.valdarix.events.UnitListener;
import java.util.function.Consumer;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;
import com.valdarix.item.unique.UniqueItem;
import com.valdarix.game.Game;
import com.valdarix.game.Kind;
import com.valdarix.game.Profile;
import com.valdarix.game.system.CreepFinder;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.h.listener.UpdateListener;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * An ability that keeps track of the valid targets in range of its owner.
 */
public abstract class TargetedEffect<S extends Unit, T extends Unit> extends Ability<S> implements Consumer, UpdateListener, TickListener, UnitAddedListener, UnitListener {

    /**
     * Tracks targets with a mark-and-sweep pass. Found targets get dirty set to true, and cached
     * targets left unmarked are removed.
     */
    private final Game game = Profile.getInstance().game;
    private final CreepFinder creepFinder = Profile.getInstance().creepFinder;
    private final int version = Profile.getInstance().version;
    private final Kind kind;
    private final Class<T> targetType;

    private final float initialRange;
    private float range;
    private T[] targets;
    /**
     * Number of live entries at the front of targets. Entries at count and above are null.
     */
    private int count;

    /**
     * @param kind The presence mode of this ability. See {@link Kind}
     * @param targetType The target type for the target search.
     */
    public TargetedEffect(Kind kind, Class<T> targetType) {
        this(kind, targetType, 0);
    }

    /**
     * @param kind The presence mode of this ability. See {@link Kind}
     * @param targetType The target type for the target search.
     * @param initialRange The initial search range. Zero means the range follows the owner tower's range.
     */
    public TargetedEffect(Kind kind, Class<T> targetType, float initialRange) {
        this.kind = kind;
        this.targetType = targetType;
        this.initialRange = initialRange;
        this.range = initialRange;
    }

    /**
     * @param range The range in which should be searched for targets.
     */
    public final strictfp void setRange(float range) {
        if (this.range != range) {
            this.range = range;
            refresh();
        }
    }

    /**
     * @return The range in which we should search for targets.
     */
    public final strictfp float getRange() {
        return range;
    }

    @Override
    protected strictfp void onAttach(S owner) {
        super.onAttach(owner);

        // A Tower-kind effect whose tag is not a UniqueItem does not track targets right away. It
        // sits as a status effect and modifier until onUnitAdded reports its owner.
        boolean attachTargets = !(kind == Kind.Tower && !(getTag() instanceof UniqueItem));
        if (attachTargets) {
            attachTargets(owner);

            // Before version 17, unit added and removed events are not subscribed here.
            if (version >= 17) {
                game.unitAddedEvents.add(this);
                game.unitEvents.add(this);
            }
        } else {
            owner.statusEffects.add(this);
            owner.modifiers.add(this);
        }
    }

    private strictfp void attachTargets(S owner) {
        if (targetsCreeps()) {
            owner.attributes.add(this);
        }
        if (followsTowerRange()) {
            Tower tower = (Tower) owner;
            tower.towerEvents.add(this);
            setRange(tower.getRange());
        }
        //noinspection unchecked
        targets = (T[]) Array.newInstance(targetType, 9);
        // The array starts with room for 9 targets and grows in accept.
        refresh();
    }

    @Override
    protected strictfp void onDetach(S owner) {
        detachTargets(owner);

        owner.statusEffects.remove(this);
        owner.modifiers.remove(this);

        if (version >= 17) {
            game.unitAddedEvents.remove(this);
            game.unitEvents.remove(this);
        }
        super.onDetach(owner);
    }

    private strictfp void detachTargets(S owner) {
        // From version 20 every cached target is removed directly, newest first. Older versions
        // clear all marks and sweep instead.
        if (version >= 20) {
            while (count > 0) {
                onTargetRemoved(targets[--count]);
            }
        } else {
            clearMarks();
            removeUnmarked();
        }

        // With targets null, refresh does nothing until attachTargets runs again.
        targets = null;
        count = 0;
        owner.attributes.remove(this);
        if (owner instanceof Tower) {
            Tower tower = (Tower) owner;
            tower.towerEvents.remove(this);
        }
    }

    /**
     * @return True, if creeps are valid targets.
     */
    private strictfp boolean targetsCreeps() {
        // True when targetType is Creep or one of its supertypes.
        return targetType.isAssignableFrom(Creep.class);
    }

    /**
     * @return True, if the search range should follow the owner tower's range.
     */
    private strictfp boolean followsTowerRange() {
        // From version 19 the check uses the constructor's initialRange. Earlier versions use the
        // current range, which is no longer zero once setRange has given it the tower range.
        if (version >= 19) {
            if (initialRange == 0 && getOwner() instanceof Tower) {
                return true;
            }
        } else {
            if (range == 0 && getOwner() instanceof Tower) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final strictfp void onUpdate(float dt) {
        refresh();
    }

    @Override
    public strictfp void onUnitAdded(Unit unit) {
        // The owner entering the game switches this effect from its deferred status role to active
        // target tracking.
        if (unit == getOwner()) {
            if (targets != null) {
                return;
            }
            unit.statusEffects.remove(this);
            unit.modifiers.remove(this);

            game.unitAddedEvents.add(this);
            game.unitEvents.add(this);
            attachTargets(getOwner());
        } else if (targetType.isAssignableFrom(unit.getClass())) {
            refresh();
        }
    }

    @Override
    public final strictfp void onUnit(Unit unit) {
        // The owner leaving the game stops tracking and releases every target.
        if (unit == getOwner()) {
            game.unitAddedEvents.remove(this);
            game.unitEvents.remove(this);
            detachTargets(getOwner());
        } else if (targetType.isAssignableFrom(unit.getClass())) {
            refresh();
        }
    }

    @Override
    public final strictfp void onRangeChanged(Tower tower) {
        setRange(tower.getRange());
    }

    /**
     * Refresh the targets around the owner unit.
     */
    public final strictfp void refresh() {
        // Clear, search, then sweep. A target is kept only if forEachInRange passes it to accept
        // again during this pass.
        if (targets != null) {
            clearMarks();
            creepFinder.forEachInRange(getOwner().getX(), getOwner().getY(), range, targetType, this);
            removeUnmarked();
        }
    }

    /**
     * @param target The target candidate.
     * @return True, if the candidate is a valid target.
     */
    protected strictfp boolean isValidTarget(T target) {
        return true;
    }

    /**
     * n is read once, so targets added later in the same pass are not touched here.
     */
    private strictfp void clearMarks() {
        for (int i = 0, n = count; i < n; ++i) {
            targets[i].dirty = false;
        }
    }

    private strictfp void removeUnmarked() {
        for (int i = 0; i < count; ++i) {
            if (!targets[i].dirty) {
                T target = targets[i];
                // Swap-remove: the last entry moves into slot i, so the order of targets is not
                // kept.
                count--;
                if (count > i) {
                    targets[i] = targets[count];
                }
                targets[count] = null;
                // Slot i is checked again because it now holds the entry moved from the end.
                i--;
                onTargetRemoved(target);
            }
        }
    }

    /**
     * Process all cached valid targets.
     * @param action The action to be executed for every target.
     */
    protected final strictfp void forEachTarget(Consumer<T> action) {
        for (int i = 0; i < count; ++i) {
            action.accept(targets[i]);
        }
    }

    /**
     * Callback when a new target is acquired and thus valid or the range search was started after the creeps has been added.
     * @param target The target that was found.
     */
    protected abstract void onTargetAdded(T target);

    /**
     * Callback when a target has to be removed.
     * @param target The removed target.
     */
    protected abstract void onTargetRemoved(T target);

    /**
     * Callback when a target in range was found.
     * @param o The found target candidate.
     */
    @Override
    public void accept(Object o) {
        T target = (T) o;
        // Callbacks that arrive after disposal, or for rejected candidates, neither mark nor add.
        if (!isDisposed() && isValidTarget(target)) {
            target.dirty = true;

            boolean alreadyFound = false;
            // A linear scan keeps a target that is already cached from being added or announced
            // twice.
            for (int i = 0, n = count; i < n; ++i) {
                if (targets[i] == target) {
                    alreadyFound = true;
                    break;
                }
            }

            if (!alreadyFound) {
                // Capacity doubles once it is full, for example from 9 to 18 when the tenth target
                // arrives.
                if (count + 1 > targets.length) {
                    targets = Arrays.copyOf(targets, count << 1);
                }
                targets[count++] = target;
                onTargetAdded(target);
            }
        }
    }
}
