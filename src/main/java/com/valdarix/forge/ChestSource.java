package com.valdarix.forge;

/**
 * A forge source that opens a chest; the forge shows it on a purple background.
 */
public abstract class ChestSource implements ForgeSource {
}
