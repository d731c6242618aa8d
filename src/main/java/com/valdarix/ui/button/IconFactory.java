/*
 * Gives text inputs a white rich-text label in the overlay font and adds nothing else to the
 * input.
 */
package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.ui.TextInput;
import com.valdarix.h.ui.TextInputHost;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;

/**
 * Text input style using the overlay font, without background.
 */
public final class IconFactory implements TextInputHost {
    @Override
    public final Label getFont() {
        // Each call builds a new label, so inputs never share one instance.
        RichText label = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        label.setTextColor(Colors.WHITE);
        return label;
    }

    @Override
    public final void attachInput(TextInput input) {
        // nothing to do
    }
}
