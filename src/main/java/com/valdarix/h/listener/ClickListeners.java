/*
 * ListenerList of ClickListener; dispatchClick hands the same FocusableActor to every listener the
 * list yields while iterating.
 */
package com.valdarix.h.listener;

import com.valdarix.h.ui.FocusableActor;

import org.event.listener.ListenerList;

public class ClickListeners extends ListenerList<ClickListener> {
    public final void dispatchClick(FocusableActor actor) {
        for (ClickListener listener : this) {
            listener.onClick(actor);
        }
    }
}
