package com.valdarix.game.unit;

import com.valdarix.game.Profile;

/**
 * Percent texts for tower ability descriptions, through the formatter of the current state.
 */
final class Format {
    private Format() {
    }

    /** A fraction as a percentage number without the sign, e.g. 0.4 is "40". */
    static String formatPercent(float fraction) {
        return Profile.getInstance().formatter.percent(fraction);
    }

    /** A fraction as a signed percentage, e.g. 0.04 is "+4%". */
    static String formatPercentBonus(float fraction) {
        return Profile.getInstance().formatter.percentWithSign(fraction);
    }
}
