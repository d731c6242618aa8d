/*
 * A callback interface with one no-argument method for gift count changes.
 */
package com.valdarix.game.event;

public interface GiftCountListener {
    void onGiftCountChanged();
}
