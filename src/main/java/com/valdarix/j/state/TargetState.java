/*
 * Same group, member, enabled and count fields as TargetEntry, plus a transient dirty flag; valid
 * only when group and member are set.
 */
package com.valdarix.j.state;

import com.valdarix.game.Flag;
import com.valdarix.game.Kind;

public strictfp class TargetState extends Component {
    public Kind group;
    public Flag member;
    public boolean enabled;
    public int count;

    public transient boolean dirty;

    @Override
    public final boolean isValid() {
        return group != null && member != null;
    }
}
