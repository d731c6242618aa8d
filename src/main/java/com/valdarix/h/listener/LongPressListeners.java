/*
 * ListenerList of LongPressListener callbacks with no members or dispatch helper added.
 */
package com.valdarix.h.listener;

import org.event.listener.ListenerList;

public class LongPressListeners extends ListenerList<LongPressListener> {}
