package com.valdarix.game.model.skill;

import com.valdarix.ability.Ability;
import com.valdarix.ability.VikingLegacy;
import com.valdarix.game.unit.Tower;

/**
 * The damage bonus of a tower that is a Viking: it holds while the tower carries an item with
 * Viking's Legacy. VikingLegacy refreshes it whenever such an item is attached or detached.
 */
public strictfp class VikingSkill extends Ability<Tower> {
    private static final float BONUS = 0.25f;

    private float applied;

    public final void refresh() {
        final Tower owner = getOwner();
        if (owner == null) return;
        final VikingLegacy legacy = owner.findAbility(VikingLegacy.class);
        final float bonus = legacy != null && !legacy.isDisposed() ? BONUS : 0f;
        owner.addDamageBonus(bonus - applied);
        applied = bonus;
    }

    @Override
    protected void onAttach(Tower target) {
        super.onAttach(target);
        refresh();
    }

    @Override
    protected void onDetach(Tower target) {
        target.addDamageBonus(-applied);
        applied = 0f;
        super.onDetach(target);
    }
}
