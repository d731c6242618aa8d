package com.valdarix.events;

import org.event.listener.ListenerList;

/**
 * An event of a model object. Its listener list goes by three names, after the spellings the
 * views use: listeners, event and dispatcher are the same list.
 */
public final class EventSource<L> {
    public final ListenerList<L> listeners = new ListenerList<>();
    public final ListenerList<L> event = listeners;
    public final ListenerList<L> dispatcher = listeners;
}
