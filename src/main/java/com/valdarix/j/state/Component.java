/*
 * Abstract base for state components, each carrying transient bookkeeping and a validity check.
 */
package com.valdarix.j.state;

public abstract strictfp class Component {
    public transient int index;
    public transient boolean active;

    public abstract boolean isValid();
}
