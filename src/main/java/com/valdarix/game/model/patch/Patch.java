package com.valdarix.game.model.patch;

/**
 * The payload of a stat change of a tower; listeners re-read the tower.
 */
public final class Patch {
}
