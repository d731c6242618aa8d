package com.valdarix.game.errors;

/**
 * A validation run was refused with a status. A status of 300 or more asks for another run with
 * the replay's own rules: 300 plus the version to use.
 */
public final class ServerException extends RuntimeException {
    private final int statusCode;

    public ServerException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
