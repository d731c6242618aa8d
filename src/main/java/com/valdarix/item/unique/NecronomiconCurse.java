package com.valdarix.item.unique;

import com.valdarix.ability.LuckBonus;
import com.valdarix.game.model.item.UniqueAbility;

/**
 * The price of reading the Necronomicon: the wearer loses luck.
 */
public final strictfp class NecronomiconCurse extends LuckBonus implements UniqueAbility {
    public NecronomiconCurse() {
        super(-0.2f, 0f);
    }

    public String getName() {
        return "Curse of the Book";
    }

    @Override
    public String getDescription() {
        return "Some pages should never be read aloud:";
    }
}
