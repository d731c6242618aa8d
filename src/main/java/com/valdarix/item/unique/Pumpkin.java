/*
 * A common item of item level 8 that carries the Distracted ability, whose base attack speed value
 * is -1. Besides the usual catalogue values, it overrides getOriginName to return Quillfen.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Rarity;

public final strictfp class Pumpkin extends UniqueItem {
    public Pumpkin() {
        super(
                new Distracted()
        );
    }

    public String getName() {
        return "Pumpkin";
    }

    @Override public String getDescription() {
        return "You should know better than to give your tower a pumpkin.";
    }

    @Override public Rarity getRarity() {
        return Rarity.Common;
    }

    @Override public String getVersion() {
        return "0.6";
    }

    @Override
    public String getIconName() {
        return "0106_pumpkin_512";
    }

    @Override public int getItemLevel() {
        return 8;
    }

    @Override public String getOriginName() {
        return "Quillfen";
    }
}
