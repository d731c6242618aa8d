/*
 * A potion entry with duration, stack count and a permanent flag, valid only once its PotionType
 * is non-null.
 */
package com.valdarix.j.state;

import com.valdarix.game.model.potion.PotionType;

public strictfp class PotionSlot extends Component {
    public PotionType potion;
    public int duration;
    public int stacks;
    public boolean permanent;

    @Override
    public final boolean isValid() {
        return potion != null;
    }
}
