/*
 * Callback whose single method onValue receives a TextEvent.
 */
package com.valdarix.h.listener;

import com.valdarix.ui.event.TextEvent;

public interface ValueListener {
    void onValue(TextEvent event);
}
