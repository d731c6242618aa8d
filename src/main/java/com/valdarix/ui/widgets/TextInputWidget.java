/*
 * Wraps a text input and sizes itself around it. On Android it also adds a tappable hint that
 * opens the platform's native text dialog, whose result is written back into the same input.
 * Submit listeners and the current text come straight from the inner input.
 */
package com.valdarix.ui.widgets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.valdarix.Services;
import com.valdarix.h.listener.ClickListeners;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.TextInput;
import com.valdarix.h.ui.TextInputHost;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.AlphaButton;

public final class TextInputWidget extends Group {
    private final TextInput textInput;
    private final String placeholder;
    public final ClickListeners onSubmit;

    public TextInputWidget(TextInputHost host, String placeholder, Input.OnscreenKeyboardType keyboardType) {
        textInput = new TextInput(host);
        textInput.setKeyboardType(keyboardType);
        this.placeholder = placeholder;
        // Exposes the inner input's listener collection itself, so listeners added here fire on
        // its submit.
        this.onSubmit = textInput.onSubmit;

        add(textInput);

        // Only Android gets the hint button; other platforms size to the input alone.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            Label label = new RichText(Services.ladderManager.getAsset(Assets.fontSmall));
            label.setColor(Palette.hintText);
            label.setAlign(Align.CENTER);
            label.setWidth(textInput.getWidth());
            label.setWrap(true);
            label.setText("Some Android keyboards (looking at you, Samsung) don't work with the textfield above. " + Services.formatter.colorize("Tap here for a native text field.", 0xa2ff));

            Button button = new Button(new AlphaButton(label));
            button.setY(textInput.getHeight() + 20);
            // Opens the native dialog with the placeholder as its title, the current text
            // pre-filled, no hint and the same keyboard type. Accepted text replaces the field;
            // cancelling leaves it unchanged.
            button.onClick.add(e -> Gdx.input.getTextInput(new Input.TextInputListener() {
                @Override
                public void input(String text) {
                    textInput.setText(text);
                }

                @Override
                public void canceled() {
                }
            }, placeholder, textInput.getText(), null, textInput.getKeyboardType()));
            add(button);

            // The height includes a 20 px gap above the button and 20 px below it.
            setSize(textInput.getWidth(), button.getY() + button.getHeight() + 20);
        } else {
            setSize(textInput);
        }
    }

    public void setMaxLength(int maxTextLength) {
        textInput.setMaxLength(30);
    }

    public void setFocused(boolean focused) {
        textInput.setFocus(focused);
    }

    public String getText() {
        return textInput.getText();
    }

}
