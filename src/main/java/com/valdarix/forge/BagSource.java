package com.valdarix.forge;

/**
 * A forge source paid out of a relic bag; the forge shows it on a blue background.
 */
public abstract class BagSource implements ForgeSource {
}
