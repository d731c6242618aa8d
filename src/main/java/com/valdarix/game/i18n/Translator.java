package com.valdarix.game.i18n;

/**
 * Turns a text key into the text shown to the player.
 */
public interface Translator {
    String translate(String key);
}
