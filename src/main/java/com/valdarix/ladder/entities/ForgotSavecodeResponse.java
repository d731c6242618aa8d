/*
 * Response that reports, in a single flag, whether an email was sent.
 */
package com.valdarix.ladder.entities;

public class ForgotSavecodeResponse {
    public boolean emailSent;
}
