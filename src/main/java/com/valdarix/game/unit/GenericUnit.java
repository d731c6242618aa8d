/*
 * Declares no members of its own; everything comes from Status.
 */
package com.valdarix.game.unit;

public strictfp class GenericUnit extends com.valdarix.game.model.creep.status.Status {
}
