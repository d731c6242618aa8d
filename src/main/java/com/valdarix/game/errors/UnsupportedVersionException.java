package com.valdarix.game.errors;

/**
 * A replay was recorded with a version no simulation of this build can run.
 */
public final class UnsupportedVersionException extends RuntimeException {
    public UnsupportedVersionException(int version) {
        super("Unsupported replay version " + version);
    }
}
