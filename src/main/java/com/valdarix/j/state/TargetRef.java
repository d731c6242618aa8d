/*
 * A ranked reference to a Flag member of a Kind group, valid when both group and member are
 * non-null.
 */
package com.valdarix.j.state;

import com.valdarix.game.Flag;
import com.valdarix.game.Kind;

public strictfp class TargetRef extends Component {
    public int rank;
    public Kind group;
    public Flag member;

    @Override
    public final boolean isValid() {
        return group != null && member != null;
    }
}
