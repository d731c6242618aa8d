/*
 * Callback receiving two Screen objects, named source and target, through onPair.
 */
package com.valdarix.h.listener;

import com.valdarix.ui.screen.Screen;

public interface PairListener {
    void onPair(Screen source, Screen target);
}
