/*
 * Extends the base attack so that each creep handled by onObject also gets a lightning bolt
 * spawned from the owning tower at that creep; the remaining members return stackability, name,
 * description and icon.
 */
package com.valdarix.game.unit;

import com.valdarix.game.projectile.BoltType;
import com.valdarix.ability.AttackAbility;
import com.valdarix.game.model.creep.Creep;

public final strictfp class RepulsorBlasts extends AttackAbility {

    // *************************************************************************
    // Resources
    // *************************************************************************

    private static final Creep[] NO_TARGETS = new Creep[0];

    // *************************************************************************
    // Attack
    // *************************************************************************

    @Override
    public final void onObject(Creep creep) {
        // The inherited attack handling runs before the bolt is spawned, so the bolt always
        // follows the base effect on the same creep.
        super.onObject(creep);

        // The owner must be a Tower, because the bolt spawner is reached through the tower's bolts
        // field.
        Tower tower = (Tower) getOwner();
        // The shared empty NO_TARGETS array is passed as the extra targets, so no array is
        // allocated per hit; the last argument is passed as zero.
        tower.bolts.spawn(BoltType.Lightning, creep, NO_TARGETS, 0);
    }

    // *************************************************************************
    // Metadata
    // *************************************************************************

    @Override
    public final boolean isStackable() {
        return true;
    }

    @Override
    public final String getShortName() {
        return "Repulsor Blasts";
    }

    @Override
    public final String getDescription() {
        return "Shoots two powerful blasts of energy. Does not attack while upgrading.";
    }

    public final String getIconFile() {
        return "0068_lightning_512";
    }
}
