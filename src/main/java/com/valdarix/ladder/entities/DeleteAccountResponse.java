/*
 * Response type for account deletion that declares no fields.
 */
package com.valdarix.ladder.entities;

public class DeleteAccountResponse {
}
