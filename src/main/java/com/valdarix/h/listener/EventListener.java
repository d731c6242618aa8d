/*
 * Callback whose single method onEvent receives a ScrollEvent.
 */
package com.valdarix.h.listener;

import com.valdarix.ui.event.ScrollEvent;

public interface EventListener {
    void onEvent(ScrollEvent event);
}
