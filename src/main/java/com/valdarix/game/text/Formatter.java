package com.valdarix.game.text;

import com.valdarix.game.CreepType;

import java.util.Locale;

/**
 * Formats numbers, percentages, times and colour tags for card and ability texts. The output does
 * not depend on the system locale.
 */
public final class Formatter {
    private static final float EPSILON = 0.0001f;

    public static boolean isNearlyZero(float value) {
        return Math.abs(value) < EPSILON;
    }

    /** Whole numbers without decimals, others with at most two (2.5, 0.33, 1200). */
    public String format(double value) {
        if (Math.abs(value) >= 100 || value == Math.rint(value)) {
            return Long.toString(Math.round(value));
        }
        return trim(String.format(Locale.ROOT, "%.2f", value));
    }

    /** Fixed number of decimals, e.g. format(12.345f, 1) is "12.3". */
    public String format(float value, int precision) {
        return String.format(Locale.ROOT, "%." + Math.max(0, precision) + "f", value);
    }

    /** Enum constants and other values by their text. */
    public String format(Object value) {
        return String.valueOf(value);
    }

    /** Seconds as "2.8s" below a minute, else "m:ss" or "h:mm:ss". */
    public String formatTime(float seconds) {
        if (seconds < 60f) return format(seconds) + "s";
        long total = (long) seconds;
        long hours = total / 3600;
        long minutes = (total / 60) % 60;
        long secs = total % 60;
        if (hours > 0) return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.ROOT, "%d:%02d", minutes, secs);
    }

    /** A fraction as a percentage number without the sign, e.g. 0.125 is "12.5". */
    public String percent(float fraction) {
        return trim(String.format(Locale.ROOT, "%.1f", fraction * 100f));
    }

    /** A fraction as a percentage, e.g. 0.05 is "5%". */
    public String formatPercent(float fraction) {
        return percent(fraction) + "%";
    }

    /** A fraction as a signed percentage, e.g. 0.1 is "+10%" and -0.2 is "-20%". */
    public String percentWithSign(float fraction) {
        return (fraction >= 0f ? "+" : "") + formatPercent(fraction);
    }

    /** The kind's name in words, e.g. SwampThing is "Swamp Thing". */
    public String formatCreepType(CreepType type) {
        return type.name().replaceAll("(?<=[a-z])(?=[A-Z])", " ");
    }

    /** Wraps the text in a RichText colour tag, e.g. 0xa2ff gives "<c=#00a2ff>text</c>". */
    public String colorize(String text, int rgb) {
        return "<c=#" + String.format(Locale.ROOT, "%06x", rgb & 0xffffff) + ">" + text + "</c>";
    }

    private static String trim(String number) {
        if (number.indexOf('.') < 0) return number;
        number = number.replaceAll("0+$", "");
        return number.endsWith(".") ? number.substring(0, number.length() - 1) : number;
    }
}
