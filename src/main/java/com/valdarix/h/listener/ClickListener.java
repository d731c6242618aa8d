/*
 * Click callback whose single method receives the FocusableActor involved.
 */
package com.valdarix.h.listener;

import com.valdarix.h.ui.FocusableActor;

public interface ClickListener {
    void onClick(FocusableActor actor);
}
