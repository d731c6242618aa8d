/*
 * Tower bonus that scales crit stats with its level: each level adds 0.04 crit chance and 0.2 crit
 * damage to the attached tower.
 */
package com.valdarix.game.unit;

public final class CritBonus extends TowerBonus {

    public CritBonus(float level) {
        super(level);
    }

    @Override
    protected final strictfp void applyTo(Tower tower) {
        super.applyTo(tower);
    }

    @Override
    protected final strictfp void applyLevel(float level) {
        super.applyLevel(level);

        ((Tower) getUnit()).addCritChance(level * 0.04f);
        ((Tower) getUnit()).addCritDamage(level * 0.2f);
    }

    @Override
    public final strictfp String getDescription() {
        return Format.formatPercentBonus(0.04f) + " crit chance.\n" +
               Format.formatPercentBonus(0.2f) + " crit damage.";
    }
}
