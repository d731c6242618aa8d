/*
 * Callback receiving the FocusableActor passed as sender of a long press.
 */
package com.valdarix.h.listener;

import com.valdarix.h.ui.FocusableActor;

public interface LongPressListener {
    void onLongPress(FocusableActor sender);
}
