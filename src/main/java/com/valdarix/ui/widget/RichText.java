/*
 * A Label that lays out text as one child Group per line, holding one ImageWidget per visible
 * glyph from a bitmap Font. It supports newlines, optional word wrap at whitespace, horizontal
 * alignment through each line's pivot, a vertical offset, and nested inline colour tags of the
 * form <c=#hex>...</c> that use a stack. getCursorPosition and getIndexAt repeat the same walk as
 * layout (kerning, tag skipping, wrapping) to map between character index and position, so the
 * three loops must stay in step. Layout reruns on every setWidth and setHeight.
 */
package com.valdarix.ui.widget;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.font.Font;
import com.valdarix.ui.font.Glyph;

public final class RichText extends Label {

    /**
     * Shared by all instances, so a later getCursorPosition call on any RichText overwrites the
     * value a caller holds.
     */
    private static final Vector2 cachedOffset = new Vector2();

    /**
     * Writes the prefix "<c=#", the colour in the format Colors.appendHex produces, and ">".
     */
    public static void appendColorTag(StringBuilder sb, int color) {
        sb.append(COLOR_TAG_BEGIN_PREFIX);
        Colors.appendHex(sb, color);
        sb.append(COLOR_TAG_BEGIN_SUFFIX);
    }

    public static void appendColorClose(StringBuilder sb) {
        sb.append(COLOR_TAG_CLOSE);
    }

    private static final String COLOR_TAG_BEGIN_PREFIX = "<c=#";
    private static final String COLOR_TAG_BEGIN_SUFFIX = ">";
    private static final String COLOR_TAG_CLOSE = "</c>";

    private final Font font;

    public RichText(Font font) {
        this.font = font;

        setSnapToGrid(true);
        setTextHeight(font.getLineHeight());
    }

    @Override
    public final float getLineHeight() {
        return font.getLineHeight();
    }

    @Override
    public final boolean hasGlyph(char character) {
        return font.hasGlyph(character);
    }

    @Override
    public final Vector2 getCursorPosition(int index) {
        // For empty text or index 0, the caret sits at the start of a line positioned by the
        // alignment. With verticalAlign 0.5, height 100 and line height 20, y is 40.
        if (text == null || text.length() == 0 || index == 0) {
            if (align == Align.RIGHT) {
                cachedOffset.x = getWidth();
            } else if (align == Align.CENTER) {
                cachedOffset.x = getWidth() * 0.5f;
            } else {
                cachedOffset.x = 0;
            }
            cachedOffset.y = verticalAlign * (getHeight() - getLineHeight());
            return cachedOffset;
        }

        int offsetX = 0, offsetY = 0;
        char prev = 0;
        // Computed once, so plain text skips every tag check.
        boolean hasColorTag = text.contains(COLOR_TAG_BEGIN_PREFIX);
        for (int i = 0; i < index; i++) {
            char current = text.charAt(i);
            // Kerning is taken against the previous character even for tags and newlines, matching
            // layout.
            int kerning = font.getKerning(prev, current);
            prev = current;

            if (current == '\n') {
                offsetX = 0;
                offsetY += font.getLineHeight();
                continue;
            }

            // i moves from "<" to "#", so hex includes the "#". For "<c=#ABC>" at i=0, i becomes
            // 3, hex is "#ABC", i becomes 7 at ">", and the loop step moves past it.
            if (hasColorTag && isColorTagAt(i)) {
                i += COLOR_TAG_BEGIN_PREFIX.length() - 1;
                String hex = text.substring(i, text.indexOf(COLOR_TAG_BEGIN_SUFFIX, i));
                i += hex.length();
                continue;
            }

            if (hasColorTag && isColorCloseAt(i)) {
                // This leaves i on the last character of the closing tag, and the loop step moves
                // past it.
                i += COLOR_TAG_CLOSE.length() - 1;
                continue;
            }

            // Wrapping is tested only at whitespace, and the whitespace that causes a wrap adds no
            // width.
            if (wrap && shouldWrap(current, i, offsetX, hasColorTag)) {
                offsetX = 0;
                offsetY += font.getLineHeight();
                continue;
            }

            final Glyph glyph = font.getGlyph(current);
            // Characters with no glyph add no width.
            if (glyph == null) continue;

            offsetX += glyph.xAdvance + kerning;
        }

        // The caret's line, which newLine() placed by the alignment.
        final Group line = getChild(offsetY / font.getLineHeight());

        if (verticalAlign != 0) {
            // The offset uses the whole text block's height, the same shift layout applies to
            // every line.
            offsetY += verticalAlign * (getHeight() - getTextHeight());
        }

        // The lines are drawn at the text scale from their pivot, so the caret is too.
        cachedOffset.x = line.getX() + (offsetX - line.getPivotX() * line.getWidth()) * getTextScale();
        cachedOffset.y = offsetY;
        return cachedOffset;
    }

    /**
     * Finds the nearest candidate by squared distance among caret positions 0 through length,
     * measured as offsets from the start of each line. Positions inside a skipped tag are never
     * candidates, and empty text gives -1.
     */
    @Override
    public final int getIndexAt(float x, float y) {
        if (text == null || text.length() == 0) return -1;

        int closestIndex = -1;
        float closestDistance = Float.MAX_VALUE;

        int offsetX = 0, offsetY = 0;
        char prev = 0;
        boolean hasColorTag = text.contains(COLOR_TAG_BEGIN_PREFIX);
        final int length = text.length();
        // The bound includes length so the position after the last character can be chosen. For
        // "ab" the candidates are 0, 1 and 2.
        for (int i = 0; i <= length; i++) {
            // Tested before advancing, so candidate i is the position just before character i.
            final float distance = (x - offsetX) * (x - offsetX) + (y - offsetY) * (y - offsetY);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestIndex = i;
            }

            // A space stands in past the end so the kerning and glyph steps have a character to
            // use.
            char current = i < length ? text.charAt(i) : ' ';
            int kerning = font.getKerning(prev, current);
            prev = current;

            if (current == '\n') {
                offsetX = 0;
                offsetY += font.getLineHeight();
            } else if (hasColorTag && isColorTagAt(i)) {
                i += COLOR_TAG_BEGIN_PREFIX.length() - 1;
                String hex = text.substring(i, text.indexOf(COLOR_TAG_BEGIN_SUFFIX, i));
                i += hex.length();
            } else if (hasColorTag && isColorCloseAt(i)) {
                i += COLOR_TAG_CLOSE.length() - 1;
            } else if (wrap && shouldWrap(current, i, offsetX, hasColorTag)) {
                offsetX = 0;
                offsetY += font.getLineHeight();
            } else {
                final Glyph glyph = font.getGlyph(current);
                if (glyph != null) {
                    offsetX += glyph.xAdvance + kerning;
                }
            }
        }
        return closestIndex;
    }

    @Override
    protected final void layout() {
        // Every layout discards all previous lines and glyph images and builds them anew.
        removeAll();
        if (text == null || text.length() == 0) return;

        Group line = newLine();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;

        char prev = 0;
        boolean hasColorTag = text.contains(COLOR_TAG_BEGIN_PREFIX);
        // The stack is seeded with the label's own colour, and closing tags never pop that last
        // entry. In "<c=#A>x<c=#B>y</c>z", x takes A, y takes B and z takes A again.
        Array<Integer> colors = null;
        if (hasColorTag) {
            colors = new Array<>();
            colors.add(color);
        }

        final int length = text.length();
        for (int i = 0; i < length; i++) {
            char current = text.charAt(i);
            int kerning = font.getKerning(prev, current);
            prev = current;

            if (current == '\n') {
                line = newLine();
                lineWidth = 0;
                lineHeight += font.getLineHeight();
                continue;
            }

            if (hasColorTag && isColorTagAt(i)) {
                i += COLOR_TAG_BEGIN_PREFIX.length() - 1;
                String hex = text.substring(i, text.indexOf(COLOR_TAG_BEGIN_SUFFIX, i));
                i += hex.length();
                colors.add(parseColor(hex));
                continue;
            }

            if (hasColorTag && isColorCloseAt(i)) {
                i += COLOR_TAG_CLOSE.length() - 1;
                if (colors.size > 1) colors.pop();
                continue;
            }

            if (wrap && shouldWrap(current, i, lineWidth, hasColorTag)) {
                line = newLine();
                lineWidth = 0;
                lineHeight += font.getLineHeight();
                continue;
            }

            final Glyph glyph = font.getGlyph(current);
            if (glyph == null) continue;

            // Whitespace gets no image but still advances the pen.
            if (isNonWhitespace(current)) {
                ImageWidget image = new ImageWidget(glyph.region);
                if (hasColorTag) {
                    image.setColor(colors.peek());
                } else {
                    image.setColor(color);
                }
                // y is the running line offset plus the glyph's own offset, so later lines sit
                // lower.
                line.add(image.setPosition(lineWidth + kerning + glyph.xOffset, lineHeight + glyph.yOffset));
            }

            lineWidth += glyph.xAdvance + kerning;
            if (lineWidth > maxLineWidth) maxLineWidth = lineWidth;

            // Keeping each line's width equal to its content lets the pivot centre or right-align
            // it.
            line.setWidth(lineWidth);
        }

        setTextWidth(maxLineWidth);
        // One line height per line: three lines at 20 give 40 + 20 = 60.
        setTextHeight(lineHeight + font.getLineHeight());

        if (verticalAlign != 0) {
            // With verticalAlign 0.5, height 100 and text height 60, every line moves down by 20.
            float offsetY = verticalAlign * (getHeight() - getTextHeight());
            visitAllDirectChildren(Group.class, it -> it.setY(it.getY() + offsetY));
        }
    }

    /**
     * Malformed hex falls back to the label's current colour.
     */
    private int parseColor(String hex) {
        try {
            return Colors.parse(hex);
        } catch (NumberFormatException e) {
            return getColor();
        }
    }

    private boolean isColorTagAt(int i) {
        // Treated as a tag only when a ">" and a later "</c>" both follow. Otherwise the
        // characters are laid out as ordinary text.
        return text.indexOf(COLOR_TAG_BEGIN_PREFIX, i) == i
                && text.indexOf(COLOR_TAG_BEGIN_SUFFIX, i) > i
                && text.indexOf(COLOR_TAG_CLOSE, i) > i;
    }

    private boolean isColorCloseAt(int i) {
        return text.indexOf(COLOR_TAG_CLOSE, i) == i;
    }

    private static boolean isNonWhitespace(char c) {
        return c != ' ' && c != '\t' && c != '\n';
    }

    // Measures the word following the whitespace at i and tells whether it overflows the width.
    private boolean shouldWrap(char current, int i, int lineWidth, boolean hasColorTag) {
        // Only whitespace can start a wrap, so a single word wider than the widget is never
        // broken.
        if (isNonWhitespace(current)) return false;

        char prev = current;
        for (int j = i + 1, n = text.length(); j < n; j++) {
            final char next = text.charAt(j);
            if (!isNonWhitespace(next)) break;

            if (hasColorTag) {
                if (isColorTagAt(j)) {
                    // This jumps to the tag's ">", and the loop step moves past it.
                    j = text.indexOf(COLOR_TAG_BEGIN_SUFFIX, j + COLOR_TAG_BEGIN_PREFIX.length());
                    continue;
                }
                if (isColorCloseAt(j)) {
                    j += COLOR_TAG_CLOSE.length() - 1;
                    continue;
                }
            }

            int kerning = font.getKerning(prev, next);
            prev = next;
            final Glyph glyph = font.getGlyph(next);
            if (glyph == null) continue;
            lineWidth += glyph.xAdvance + kerning;
        }

        // Compares the line including the next word against the widget width. The whitespace's own
        // advance is not counted.
        return lineWidth > getWidth();
    }

    @Override
    public final Group setWidth(float width) {
        // Each resize reruns layout, so setting width and height separately lays the text out
        // twice.
        super.setWidth(width);
        layout();
        return this;
    }

    @Override
    public final Group setHeight(float height) {
        super.setHeight(height);
        layout();
        return this;
    }

    /**
     * Left-aligned lines keep the default pivot and x. For right and center alignment, x is fixed
     * from the width at creation, which holds because resizing rebuilds the lines.
     */
    private Group newLine() {
        Group line = new Group();
        line.setSnapToGrid(true);
        if (align == Align.RIGHT) {
            line.setPivotX(1f);
            line.setX(getWidth());
        } else if (align == Align.CENTER) {
            line.setPivotX(0.5f);
            line.setX(getWidth() * 0.5f);
        }
        add(line);
        return line;
    }
}
