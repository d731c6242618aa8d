/*
 * A component holding one enabled flag; validity never depends on it.
 */
package com.valdarix.j.state;

public strictfp class Marker extends Component {
    public boolean enabled;

    @Override
    public final boolean isValid() {
        return true;
    }
}
