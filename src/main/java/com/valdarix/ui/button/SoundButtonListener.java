/*
 * Base for the button styles in this package. update plays a down or up sound at half volume only
 * when the pressed state differs from the previous one. Every subclass here calls it before its
 * own work.
 */
package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ButtonStyle;

public abstract class SoundButtonListener implements ButtonStyle {
    @Override
    public void update(Button button) {
        if (button.isPreviouslyPressed() != button.isPressed()) {
            if (button.isPressed()) {
                // button is pressed
                Services.audio.playWithVolume("sounds/button-down.mp3", 0.5f);
            } else {
                // button was released
                Services.audio.playWithVolume("sounds/button-up.mp3", 0.5f);
            }
        }
    }
}
