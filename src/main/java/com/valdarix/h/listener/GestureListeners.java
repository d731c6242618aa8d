/*
 * ListenerList of GestureListener callbacks with no members or dispatch helper added.
 */
package com.valdarix.h.listener;

import org.event.listener.ListenerList;

public final class GestureListeners extends ListenerList<GestureListener> {}
