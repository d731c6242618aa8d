/*
 * Leveled bonus added to the owner's attribute bonus; its description and stat name both use the
 * attribute term from the current Terms setting.
 */
package com.valdarix.ability;

import com.valdarix.game.Terms;

public strictfp class AttributeBonus extends LeveledBonus {
    public AttributeBonus(float base, float progression) {
        super(0.2f, 0.005f);
    }

    @Override
    protected final void applyValue(float value) {
        getOwner().addAttributeBonus(value);
    }

    @Override
    public String getDescription() {
        return "More " + Terms.current.attributeName + "!";
    }

    @Override
    protected final String statName() {
        return Terms.current.attributeName;
    }
}
