/*
 * Request body that identifies the account to delete by its key and name.
 */
package com.valdarix.ladder.entities;

public class DeleteAccountRequest {
    public String key;
    public String name;
}
