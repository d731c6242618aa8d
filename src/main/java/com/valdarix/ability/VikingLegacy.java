/*
 * Tower ability that, on both attach and detach, asks the tower's VikingSkill to refresh when the
 * tower has one. The super call runs first each time, so the owner is already set or cleared when
 * the skill refreshes. The removable flag is true by default and is the value isStackable reports.
 */
package com.valdarix.ability;

import com.valdarix.game.model.Unit;
import com.valdarix.game.model.skill.VikingSkill;
import com.valdarix.game.unit.Tower;

public class VikingLegacy extends Ability {

    private final boolean removable;

    public VikingLegacy() {
        this(true);
    }

    public VikingLegacy(boolean removable) {
        this.removable = removable;
    }

    private static strictfp void applyViking(Tower target) {
        final VikingSkill viking;
        if ((viking = target.findAbility(VikingSkill.class)) != null) {
            viking.refresh();
        }
    }

    @Override
    public final strictfp boolean isStackable() {
        return removable;
    }

    @Override
    public final strictfp String getDescription() {
        return "Viking's Legacy";
    }

    @Override
    public final strictfp String getDetails() {
        return "The carrier becomes a Viking.";
    }

    @Override
    protected final void onDetach(Unit target) {
        final Tower tower = (Tower) target;
        super.onDetach(tower);
        applyViking(tower);
    }

    @Override
    protected final void onAttach(Unit target) {
        final Tower tower = (Tower) target;
        super.onAttach(tower);
        applyViking(tower);
    }
}
