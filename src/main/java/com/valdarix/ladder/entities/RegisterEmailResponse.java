/*
 * Holds the registration status string for an email registration.
 */
package com.valdarix.ladder.entities;

public class RegisterEmailResponse {
    public String registrationStatus;
}
