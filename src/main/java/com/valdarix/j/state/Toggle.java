/*
 * A single enabled flag, shaped like Marker and always valid.
 */
package com.valdarix.j.state;

public strictfp class Toggle extends Component {
    public boolean enabled;

    @Override
    public final boolean isValid() {
        return true;
    }
}
