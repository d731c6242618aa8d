package com.valdarix.ability;

/**
 * Implemented by abilities whose activatable behavior can be switched on or off.
 */
public interface Activatable {

    /**
     * @return True, if the activateable behavior of this ability is enabled.
     */
    boolean isActive();
}
