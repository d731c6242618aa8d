/*
 * Supplies the Label a TextInput edits and receives the input once it is built.
 */
package com.valdarix.h.ui;

import com.valdarix.ui.widget.Label;

public interface TextInputHost {
    Label getFont();

    void attachInput(TextInput input);
}
