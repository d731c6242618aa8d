/*
 * Response that returns the string key and the numeric id of a new account.
 */
package com.valdarix.ladder.entities;

public class CreateAccountResponse {
    public String key;
    public long id;
}
