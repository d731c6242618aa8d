package com.valdarix.events;

import com.valdarix.ability.Ability;

/**
 * Told when an ability was removed from a unit.
 */
public interface ChangeListener {
    void onChange(Ability ability);
}
