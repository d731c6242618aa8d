/*
 * Callback receiving a FocusableActor and a flag telling whether it is hovered.
 */
package com.valdarix.h.listener;

import com.valdarix.h.ui.FocusableActor;

public interface HoverListener {
    void onHover(FocusableActor actor, boolean hovered);
}
