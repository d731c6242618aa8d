package com.valdarix.game;

public enum GameMode {
    Standard,
    /** Only challenge games can fulfil the Ragnarok prophecy. */
    Challenge
}
