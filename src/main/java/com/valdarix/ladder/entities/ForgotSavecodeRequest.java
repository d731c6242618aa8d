/*
 * Request body that carries an email address and an app version.
 */
package com.valdarix.ladder.entities;

public class ForgotSavecodeRequest {
    public String email;
    public String appVersion;
}
