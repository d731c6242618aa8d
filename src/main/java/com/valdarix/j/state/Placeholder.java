/*
 * A component with no fields that is always valid and is serialized as nothing.
 */
package com.valdarix.j.state;

public strictfp class Placeholder extends Component {
    @Override
    public final boolean isValid() {
        return true;
    }
}
