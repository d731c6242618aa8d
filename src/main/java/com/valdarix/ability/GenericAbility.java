/*
 * Concrete Ability with no overrides, for plain owned abilities.
 */
package com.valdarix.ability;

import com.valdarix.game.model.Unit;

public strictfp class GenericAbility<U extends Unit> extends Ability<U> {
}
