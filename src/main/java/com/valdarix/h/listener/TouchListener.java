/*
 * Callback whose single method onTouch receives a TouchEvent.
 */
package com.valdarix.h.listener;

import com.valdarix.ui.event.TouchEvent;

public interface TouchListener {
    void onTouch(TouchEvent e);
}
