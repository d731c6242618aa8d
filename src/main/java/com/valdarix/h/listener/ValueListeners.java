/*
 * ListenerList of ValueListener; dispatchValue hands one TextEvent to every listener the list
 * yields.
 */
package com.valdarix.h.listener;

import com.valdarix.ui.event.TextEvent;

import org.event.listener.ListenerList;

public class ValueListeners extends ListenerList<ValueListener> {
    public final void dispatchValue(TextEvent event) {
        for (ValueListener listener : this) {
            listener.onValue(event);
        }
    }
}
