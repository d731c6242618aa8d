/*
 * Splash ability whose summary reads range and damage back from the SplashAbility getters, so the
 * text follows the values passed to the super constructor.
 */
package com.valdarix.game.unit;

import com.valdarix.game.unit.abilities.SplashAbility;

public final strictfp class Fireball extends SplashAbility {

    public Fireball() {
        super(2, 0.4f);
    }

    @Override
    public final String getName() {
        return "Fireball";
    }

    @Override
    public final String getIcon() {
        return "0067_fireball_512";
    }

    @Override
    public final String getShortName() {
        return "Creeps within " + getRange() + " range of Solara's target receive " + Format.formatPercent(getDamage()) + "% damage.";
    }
}
