/*
 * An AbilityType with level and rank; valid only when the ability is set, which its serializer's
 * write method needs.
 */
package com.valdarix.j.state;

import com.valdarix.ability.AbilityType;

public strictfp class TargetedAbility extends Component {
    public AbilityType target;
    public int level;
    public int rank;

    @Override
    public final boolean isValid() {
        return target != null;
    }
}
