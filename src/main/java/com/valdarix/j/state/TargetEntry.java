/*
 * Pairs a Kind group with a Flag member, plus an enabled flag and a count; valid only when both
 * group and member are set.
 */
package com.valdarix.j.state;

import com.valdarix.game.Flag;
import com.valdarix.game.Kind;

public strictfp class TargetEntry extends Component {
    public Kind group;
    public Flag member;
    public boolean enabled;
    public int count;

    @Override
    public final boolean isValid() {
        return group != null && member != null;
    }
}
