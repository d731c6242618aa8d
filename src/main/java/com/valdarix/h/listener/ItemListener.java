/*
 * Callback whose onItem method receives a KeyEvent, in a parameter named itemId.
 */
package com.valdarix.h.listener;

import com.valdarix.ui.event.KeyEvent;

public interface ItemListener {
    void onItem(KeyEvent itemId);
}
