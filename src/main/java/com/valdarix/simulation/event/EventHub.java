package com.valdarix.simulation.event;

import com.valdarix.events.IndexListener;
import com.valdarix.simulation.listeners.RefreshListener;
import com.valdarix.simulation.listeners.ResizeListener;

import org.event.listener.ListenerList;

/**
 * UI-side events of a game session, fired on the UI thread.
 */
public final class EventHub {
    /** A wave started. */
    public final ListenerList<IndexListener> index = new ListenerList<>();
    /** Shown game values changed. */
    public final ListenerList<RefreshListener> refresh = new ListenerList<>();
    /** The screen changed its size. */
    public final ListenerList<ResizeListener> resize = new ListenerList<>();
}
