/*
 * ListenerList of EventListener callbacks with no members or dispatch helper added.
 */
package com.valdarix.h.listener;

import org.event.listener.ListenerList;

public class EventListeners extends ListenerList<EventListener> {}
