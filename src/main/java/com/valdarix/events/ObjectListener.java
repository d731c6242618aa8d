package com.valdarix.events;

import com.valdarix.ability.Ability;

/**
 * Told when an ability was added to a unit.
 */
public interface ObjectListener {
    void onObject(Ability ability);
}
