/*
 * ListenerList of UpdateListener callbacks with no members or dispatch helper added.
 */
package com.valdarix.h.listener;

import org.event.listener.ListenerList;

public final class UpdateListeners extends ListenerList<UpdateListener> {}
