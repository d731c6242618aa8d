package com.valdarix.engine.graphics;

/**
 * Helpers for packed int colours: red in the lowest byte, then green, blue, and alpha in the
 * highest byte.
 */
public final class Colors {

    public static final int WHITE = 0xFFFFFFFF;
    public static final int BLACK = 0xFF000000;
    /**
     * Tint that leaves an image as it is.
     */
    public static final int DEFAULT = WHITE;
    public static final int EVIL = fromRgb(0x9933CC);
    public static final int pillar = fromRgb(0xFFF2B3);
    public static final int OVERLAY = BLACK;
    public static final int HIGHLIGHT = fromRgb(0xFFD24D);
    public static final int CURSOR = fromRgb(0xF2F2F2);

    private Colors() {
    }

    /**
     * @param rgb 0xRRGGBB
     * @return the opaque packed colour
     */
    public static int fromRgb(int rgb) {
        return pack(rgb, 255);
    }

    private static int pack(int rgb, int alpha) {
        return (rgb >> 16 & 255) | (rgb >> 8 & 255) << 8 | (rgb & 255) << 16 | alpha << 24;
    }

    public static int fromHex(int rgb) {
        return fromRgb(rgb);
    }

    public static int rgb(int rgb) {
        return fromRgb(rgb);
    }

    public static int get(int rgb) {
        return fromRgb(rgb);
    }

    /**
     * Channels from 0 to 1.
     */
    public static int rgba(float r, float g, float b, float a) {
        return channel(r) | channel(g) << 8 | channel(b) << 16 | channel(a) << 24;
    }

    private static int channel(float value) {
        return Math.round(Math.min(1f, Math.max(0f, value)) * 255);
    }

    /**
     * Reads "rgb", "rrggbb" or "rrggbbaa" hex digits with an optional '#'.
     *
     * @throws NumberFormatException for anything else
     */
    public static int parse(String value) {
        String digits = value.startsWith("#") ? value.substring(1) : value;
        if (digits.length() == 3) {
            digits = new StringBuilder().append(digits.charAt(0)).append(digits.charAt(0)).append(digits.charAt(1))
                    .append(digits.charAt(1)).append(digits.charAt(2)).append(digits.charAt(2)).toString();
        }
        if (digits.length() == 6) return pack(Integer.parseInt(digits, 16), 255);
        if (digits.length() == 8) return pack(Integer.parseInt(digits.substring(0, 6), 16), Integer.parseInt(digits.substring(6), 16));
        throw new NumberFormatException("Failed to parse color from '" + value + "'");
    }

    public static float red(int color) {
        return (color & 255) / 255f;
    }

    public static float green(int color) {
        return (color >>> 8 & 255) / 255f;
    }

    public static float blue(int color) {
        return (color >>> 16 & 255) / 255f;
    }

    public static float alpha(int color) {
        return (color >>> 24) / 255f;
    }

    public static float getRed(int color) {
        return red(color);
    }

    public static float getGreen(int color) {
        return green(color);
    }

    public static float getBlue(int color) {
        return blue(color);
    }

    public static float getAlpha(int color) {
        return alpha(color);
    }

    /**
     * @return start plus t times each channel delta (deltas in the 0 to 1 range)
     */
    public static int interpolate(int start, float deltaR, float deltaG, float deltaB, float deltaA, float t) {
        return rgba(red(start) + deltaR * t, green(start) + deltaG * t, blue(start) + deltaB * t, alpha(start) + deltaA * t);
    }

    /**
     * Appends "rrggbbaa" without '#', which parse reads back.
     */
    public static void appendHex(StringBuilder sb, int color) {
        final int rgba = (color & 255) << 24 | (color >>> 8 & 255) << 16 | (color >>> 16 & 255) << 8 | color >>> 24;
        final String digits = Integer.toHexString(rgba);
        for (int i = digits.length(); i < 8; i++) sb.append('0');
        sb.append(digits);
    }

    /**
     * Wraps a colour into an opaque one: the alpha byte is set to 255 and the channels are kept.
     */
    public static int wrap(int color) {
        return color | 0xFF000000;
    }
}
