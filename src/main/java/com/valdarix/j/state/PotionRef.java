/*
 * References a single PotionType; the component is valid only when that potion is set.
 */
package com.valdarix.j.state;

import com.valdarix.game.model.potion.PotionType;

public strictfp class PotionRef extends Component {
    public PotionType potion;

    @Override
    public final boolean isValid() {
        return potion != null;
    }
}
