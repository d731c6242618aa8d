/*
 * Tower ability whose range follows the tower's level: while attached it listens for level changes
 * and sets range to two tiles from level 16, otherwise one. Name, description and stats text
 * extend the parent's strings.
 */
package com.valdarix.game.unit;

import com.valdarix.game.events.LevelListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.ability.TowerAbility;

public class DivineDefense extends TowerAbility implements LevelListener {

    /**
     * <li> Range in tiles = 1
     * <p>+1 tile at level 16.
     */
    public DivineDefense() {
        setBaseValue(0.07f);
        setValuePerLevel(0.0007f);
        setRange(1.0f);
    }

    @Override
    protected final strictfp void attach(Tower tower) {
        super.attach(tower);
        // Registering here is what lets onLevelUp adjust the range later.
        tower.levelListeners.add(this);
    }

    @Override
    protected final strictfp void detach(Tower tower) {
        // Undoes the registration from attach, so later level-ups no longer change this ability's
        // range.
        tower.levelListeners.remove(this);
        super.detach(tower);
    }

    @Override
    public final strictfp void onLevelUp(Unit unit, int oldLevel, int level) {
        // Range grows by one tile from level 16 on
        if (level >= 16) {
            setRange(2.0f);
        } else {
            // Also resets the range when the new level falls below 16, e.g. on a change from level
            // 16 to 15.
            setRange(1.0f);
        }
    }

    @Override
    public final strictfp String getName() {
        return "Divine Defense";
    }

    @Override
    public final strictfp String getShortName() {
        return "Hurtles from his perch to slam into creeps. " + super.getShortName();
    }

    @Override
    public final strictfp String getStats() {
        return super.getStats() + "\n+1 tile at level 16.";
    }

    @Override
    public final strictfp String getIconName() {
        return "stone1_512";
    }
}
