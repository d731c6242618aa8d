/*
 * ListenerList of HoverListener; dispatchHover passes the same actor and hovered flag to every
 * listener the list yields.
 */
package com.valdarix.h.listener;

import com.valdarix.h.ui.FocusableActor;

import org.event.listener.ListenerList;

public class HoverListeners extends ListenerList<HoverListener> {
    public final void dispatchHover(FocusableActor actor, boolean hovered) {
        for (HoverListener listener : this) {
            listener.onHover(actor, hovered);
        }
    }
}
