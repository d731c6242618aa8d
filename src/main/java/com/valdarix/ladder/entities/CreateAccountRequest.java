/*
 * Request body that carries only the name for a new account.
 */
package com.valdarix.ladder.entities;

public class CreateAccountRequest {
    public String name;
}
