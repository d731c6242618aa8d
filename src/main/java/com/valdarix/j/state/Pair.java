/*
 * A component with two int bounds, min and max, and no required fields.
 */
package com.valdarix.j.state;

public strictfp class Pair extends Component {
    public int min;
    public int max;

    @Override
    public final boolean isValid() {
        return true;
    }
}
