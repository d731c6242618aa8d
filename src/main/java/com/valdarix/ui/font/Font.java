package com.valdarix.ui.font;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import java.util.Map;

/**
 * Bitmap font: glyphs by character, kerning amounts by character pair, and a line height.
 */
public final class Font {
    private final IntMap<Glyph> glyphs = new IntMap<>();
    private final Map<String, Integer> kernings;
    private final int lineHeight;

    /**
     * @param kernings amounts keyed by the two characters joined, e.g. "AV"
     */
    public Font(Array<Glyph> glyphs, Map<String, Integer> kernings, int lineHeight) {
        for (Glyph glyph : glyphs) this.glyphs.put(glyph.character, glyph);
        this.kernings = kernings;
        this.lineHeight = lineHeight;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public boolean hasGlyph(char character) {
        return glyphs.containsKey(character);
    }

    /**
     * @return the glyph, or null if the font has none for the character
     */
    public Glyph getGlyph(char character) {
        return glyphs.get(character);
    }

    /**
     * @return the extra advance between the two characters, 0 for a pair without kerning
     */
    public int getKerning(char previous, char next) {
        final Integer amount = kernings.get("" + previous + next);
        return amount == null ? 0 : amount;
    }
}
