/*
 * A legendary unique item of level 60. It passes three abilities to UniqueItem in this order: a
 * spell, a curse and CultistSpawnCommon. It also overrides isUnique, isStackable and isSocketable,
 * marking itself unique, non-stacking and socketable.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Rarity;
import com.valdarix.ability.CultistSpawnCommon;

public final strictfp class Necronomicon extends UniqueItem {

    public Necronomicon() {
        super(
                new NecronomiconSpell(),
                new NecronomiconCurse(),
                new CultistSpawnCommon()
        );
    }

    public String getName() {
        return "Necronomicon";
    }

    @Override public String getDescription() {
        // The embedded newline splits the flavour text across two lines.
        return "Klaatu... verata... n... Necktie.\nNectar! Nickel! Noodle!";
    }

    @Override public Rarity getRarity() {
        return Rarity.Legendary;
    }

    @Override public boolean isUnique() {
        return true;
    }

    @Override public String getVersion() {
        return "2.2";
    }

    @Override public String getIconName() {
        return "necronomicon";
    }

    @Override public int getItemLevel() {
        return 60;
    }

    @Override public boolean isStackable() {
        return false;
    }

    @Override public boolean isSocketable() {
        return true;
    }
}
