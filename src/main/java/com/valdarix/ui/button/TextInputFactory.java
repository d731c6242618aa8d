/*
 * Styles text inputs with a half-scale main-font label in the palette's input color. On attach it
 * adds a background image and sizes the input to match it.
 */
package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.h.ui.TextInput;
import com.valdarix.h.ui.TextInputHost;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

/**
 * Text input style with a background image.
 */
public final class TextInputFactory implements TextInputHost {
    @Override
    public final Label getFont() {
        RichText label = new RichText(Services.ladderManager.getAsset(Assets.font));
        label.setTextScale(.5f);
        label.setTextColor(Palette.textInputText);
        return label;
    }

    @Override
    public final void attachInput(TextInput input) {
        // some additional style
        input.setPadding(12f);

        // A new background widget is built for each attached input, so inputs never share one.
        ImageWidget image = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("textinput-bg"));
        input.addFirst(image);
        input.setSize(image);
    }
}
