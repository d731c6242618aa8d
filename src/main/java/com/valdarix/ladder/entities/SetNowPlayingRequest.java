/*
 * Carries only the player key.
 */
package com.valdarix.ladder.entities;

public class SetNowPlayingRequest {
    public String key;
}
