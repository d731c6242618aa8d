/*
 * ListenerList of SelectListener<T>, parameterised by the same value type T.
 */
package com.valdarix.h.listener;

import org.event.listener.ListenerList;

public final class SelectListeners<T> extends ListenerList<SelectListener<T>> {}
