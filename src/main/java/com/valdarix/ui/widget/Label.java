package com.valdarix.ui.widget;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;

/**
 * Text node. Subclasses build the drawn text in layout(), which every change of text, alignment,
 * wrapping, colour or text scale runs again.
 */
public abstract class Label extends Group {

    protected String text;
    protected Align align = Align.LEFT;
    /**
     * Fraction of the spare height above the text: 0 top, 0.5 centred, 1 bottom. setHeight sets
     * it.
     */
    protected float verticalAlign;
    protected boolean wrap;
    protected int color = Colors.WHITE;

    private float textScale = 1;
    private float textWidth;
    private float textHeight;

    protected Label() {
    }

    public void setText(String text) {
        this.text = text;
        layout();
    }

    public String getText() {
        return text;
    }

    public void setAlign(Align align) {
        this.align = align;
        layout();
    }

    public void setAlignment(Align align) {
        setAlign(align);
    }

    /**
     * A label given a height centres its text in that height, as a button caption sized to its
     * button; a label without one hangs its text from its y.
     */
    @Override
    public Group setHeight(float height) {
        verticalAlign = height > 0 ? 0.5f : 0;
        return super.setHeight(height);
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
        layout();
    }

    /**
     * The text colour, which the glyphs take as their tint.
     */
    @Override
    public void setColor(int color) {
        this.color = color;
        layout();
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setTextColor(int color) {
        setColor(color);
    }

    public void parseColor(int color) {
        setColor(color);
    }

    /**
     * Text styles are colours.
     */
    public void setStyle(int color) {
        setColor(color);
    }

    /**
     * Scales the text within the label's box, apart from the node's own scale.
     */
    public void setTextScale(float textScale) {
        this.textScale = textScale;
        layout();
    }

    public float getTextScale() {
        return textScale;
    }

    /**
     * Children are text lines; each is drawn at the text scale.
     */
    @Override
    public void add(Group child) {
        super.add(child);
        child.setScale(textScale);
    }

    /**
     * Width of the laid-out text in the label's coordinates.
     */
    public float getTextWidth() {
        return textWidth;
    }

    public float getTextHeight() {
        return textHeight;
    }

    /**
     * @param width the text width at scale 1
     */
    protected void setTextWidth(float width) {
        textWidth = width * textScale;
    }

    protected void setTextHeight(float height) {
        textHeight = height * textScale;
    }

    public abstract float getLineHeight();

    /**
     * @return true if the character can be drawn
     */
    public abstract boolean hasGlyph(char character);

    /**
     * @return where the caret before the character at index stands
     */
    public abstract Vector2 getCursorPosition(int index);

    /**
     * @return the caret index closest to the point, -1 for empty text
     */
    public abstract int getIndexAt(float x, float y);

    protected abstract void layout();
}
