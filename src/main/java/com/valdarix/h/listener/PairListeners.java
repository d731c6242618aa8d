/*
 * ListenerList of PairListener; dispatchPair passes both screens, in the given order, to every
 * listener the list yields.
 */
package com.valdarix.h.listener;

import com.valdarix.ui.screen.Screen;

import org.event.listener.ListenerList;

public final class PairListeners extends ListenerList<PairListener> {
    public final void dispatchPair(Screen screenA, Screen screenB) {
        for (PairListener listener : this) {
            listener.onPair(screenA, screenB);
        }
    }
}
