/*
 * ListenerList of LongSelectListener<T>, parameterised by the same value type T.
 */
package com.valdarix.h.listener;

import org.event.listener.ListenerList;

public final class LongSelectListeners<T> extends ListenerList<LongSelectListener<T>> {}
