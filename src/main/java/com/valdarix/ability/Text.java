package com.valdarix.ability;

import com.valdarix.game.Profile;

/**
 * Text helpers for ability descriptions, through the formatter of the current state.
 */
final class Text {
    private Text() {
    }

    /** A fraction as a signed percentage, e.g. 0.05 is "+5%". */
    static String format(float fraction) {
        return Profile.getInstance().formatter.percentWithSign(fraction);
    }

    /** The text in a colour tag. */
    static String color(String text, int rgb) {
        return Profile.getInstance().formatter.colorize(text, rgb);
    }
}
