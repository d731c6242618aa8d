package com.valdarix.game.unit;

import com.valdarix.ability.ProcAbility;

/**
 * The scientist's chemicals keep eating the creeps he hits: a third of each hit's damage again,
 * spread over three seconds.
 */
public strictfp class ScientistAbility extends ProcAbility {
    public ScientistAbility() {
        super(3f);
    }

    @Override
    protected double computeAmount(double damage) {
        return damage / 3;
    }

    @Override
    public String getDescription() {
        return "Corrosive Research";
    }

    @Override
    public String getShortName() {
        return "Creeps hit take a third of the damage again over 3 seconds.";
    }
}
