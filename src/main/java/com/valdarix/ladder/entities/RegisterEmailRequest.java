/*
 * Carries an email address together with the player key and app version.
 */
package com.valdarix.ladder.entities;

public class RegisterEmailRequest {
    public String email;
    public String key;
    public String appVersion;
}
