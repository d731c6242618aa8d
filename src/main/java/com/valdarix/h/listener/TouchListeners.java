/*
 * ListenerList of TouchListener; dispatchTouch hands one TouchEvent to every listener the list
 * yields.
 */
package com.valdarix.h.listener;

import com.valdarix.ui.event.TouchEvent;

import org.event.listener.ListenerList;

public class TouchListeners extends ListenerList<TouchListener> {
    public final void dispatchTouch(TouchEvent e) {
        for (TouchListener listener : this) {
            listener.onTouch(e);
        }
    }
}
