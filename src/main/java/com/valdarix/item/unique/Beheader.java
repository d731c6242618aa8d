/*
 * A rare unique axe of item level 58. Its constructor passes two abilities, Behead and
 * BeheaderBonus, to UniqueItem in that order. The remaining overrides return fixed catalogue
 * values.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Rarity;

public final strictfp class Beheader extends UniqueItem {
    public Beheader() {
        super(
                new Behead(),
                new BeheaderBonus()
        );
    }

    public String getName() {
        return "Beheader";
    }

    @Override public String getDescription() {
        return "This axe believes heads and bodies should remain separate.";
    }

    @Override public Rarity getRarity() {
        return Rarity.Rare;
    }

    @Override public String getVersion() {
        return "0.2";
    }

    @Override public int getItemLevel() {
        return 58;
    }

    @Override public String getIconName() {
        return "beheader";
    }
}
