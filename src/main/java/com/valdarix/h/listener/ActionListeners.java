/*
 * ListenerList of ActionListener callbacks; it adds no members or dispatch method.
 */
package com.valdarix.h.listener;

import org.event.listener.ListenerList;

public final class ActionListeners extends ListenerList<ActionListener> {}
