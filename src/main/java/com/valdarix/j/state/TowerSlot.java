/*
 * A tower entry with power and range, valid only when its TowerType is set.
 */
package com.valdarix.j.state;

import com.valdarix.game.unit.TowerType;

public strictfp class TowerSlot extends Component {
    public TowerType tower;
    public int power;
    public int range;

    @Override
    public final boolean isValid() {
        return tower != null;
    }
}
