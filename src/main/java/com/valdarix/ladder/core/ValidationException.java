/*
 * Unchecked exception that carries a ValidatorError alongside an optional message;
 * getValidatorError reads the error back.
 */
package com.valdarix.ladder.core;

import com.valdarix.ladder.entities.ValidatorError;

public final class ValidationException extends RuntimeException {
    private final ValidatorError validatorError;

    /**
     * Without a message, getMessage() returns null.
     */
    public ValidationException(ValidatorError validatorError) {
        this.validatorError = validatorError;
    }

    public ValidationException(ValidatorError validatorError, String message) {
        super(message);
        this.validatorError = validatorError;
    }

    public final ValidatorError getValidatorError() {
        return this.validatorError;
    }
}
