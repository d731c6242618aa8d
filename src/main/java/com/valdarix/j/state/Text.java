/*
 * Holds one string and is the only component here that starts active.
 */
package com.valdarix.j.state;

public strictfp class Text extends Component {
    public String text;

    public Text() {
        this.active = true;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
