/*
 * Comic speech bubble made of a nine-patch body, an arrow and a wrapped label, all inside one
 * container placed at a stored point. The setters for text, side, edge, arrow ratio and max width
 * only store values; the layout is rebuilt when show runs, so they must be called first. show pops
 * the bubble in with a bounce and a sound, and moveTo shifts the container without a new layout.
 * dismiss shrinks and fades the bubble, then removes it from its parent.
 */
package com.valdarix.ui.widgets;

import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.NinePatch;
import com.valdarix.ui.widget.RichText;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.tween.Tween;
import com.valdarix.h.tween.easing.BounceOut;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.Services;
import com.valdarix.services.Audio;
import com.valdarix.services.PrimaryStore;
import com.valdarix.ui.Assets;

public final class SpeechBubble extends Group {
    public enum Side {
        Right,
        Left
    }

    public enum Edge {
        Top,
        Bottom
    }

    private final Group container;
    private final NinePatch bubble;
    private final ImageWidget arrow;
    private final RichText label;

    /**
     * Container position in parent coordinates, kept so each later layout can reapply it.
     */
    private float x;
    private float y;

    private SpeechBubble.Side side = Side.Right;
    private SpeechBubble.Edge edge = Edge.Bottom;

    /**
     * Where along the bubble's width the arrow sits, from 0 to 1, limited by clampArrow.
     */
    private float arrowRatio = 0.5f;
    private String text = "";
    private float maxWidth = 300f;

    public SpeechBubble() {
        container = new Group();
        add(container);

        bubble = NinePatch.slice(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("speechbubble"), 18, 18, 4, 4);
        container.add(bubble);

        arrow = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("speechbubble-arrow"));
        container.add(arrow);

        label = new RichText(Services.ladderManager.getAsset(Assets.fontComic));
        label.parseColor(Colors.BLACK);
        label.setWrap(true);
        container.add(label);
    }

    private void updateLayout() {
        // Position arrow
        if(side == Side.Right) {
            arrow.setScaleX(1f);
            // The arrow tip is the container origin. Right places the arrow just left of 0 and
            // Left mirrors it with scale -1; Top and Bottom do the same vertically.
            arrow.setX(-arrow.getWidth());
        } else if(side == Side.Left) {
            arrow.setScaleX(-1f);
            arrow.setX(arrow.getWidth());
        }

        if(edge == Edge.Bottom) {
            arrow.setScaleY(1f);
            arrow.setY(-arrow.getHeight());
        } else if(edge == Edge.Top) {
            arrow.setScaleY(-1f);
            arrow.setY(arrow.getHeight());
        }

        // The width is set before the text so wrapping uses maxWidth; the bubble size then comes
        // from the wrapped text.
        label.setWidth(maxWidth);
        label.setText(text);

        float padding = 16f;
        // With padding 16, text 100 wide and 40 high gives a bubble 132 by 72.
        float width = label.getTextWidth() + 2f * padding;
        float height = label.getTextHeight() + 2f * padding;

        // Position bubble horizontal
        if(side == Side.Right) {
            // The arrow's centre lands at arrowRatio of the bubble width from the bubble's left
            // edge.
            bubble.setX(arrow.getX() + 0.5f * arrow.getWidth() - clampArrow(width) * width);
        } else if (side == Side.Left) {
            bubble.setX(arrow.getX() - 0.5f * arrow.getWidth()  - clampArrow(width) * width);
        }

        // Position bubble vertical
        if(edge == Edge.Bottom) {
            // The bubble overlaps the arrow by 10, so the two read as one shape.
            bubble.setY(arrow.getY() - height + 10f);
        } else if(edge == Edge.Top) {
            bubble.setY(arrow.getY() - 10f);
        }

        // Size bubble
        bubble.setSize(width, height);

        // Size container
        container.setSize(bubble);

        // Position label
        label.setX(bubble.getX() + padding);
        // The label keeps the 16 padding from the bubble's lower-left corner.
        label.setY(bubble.getY() + padding);

        updatePosition();
    }

    private void updatePosition() {
        container.setX(x);
        container.setY(y);
    }

    private float clampArrow(float width) {
        float arrowWidth = 46;

        // Keeps the arrow at least 46 from either end. A width of 200 gives a range of 0.23 to
        // 0.77, so a ratio of 0.1 becomes 0.23 while 0.5 stays.
        float min = arrowWidth / width;
        float max = (width - arrowWidth)/width;

        return Math.min(max, Math.max(min, arrowRatio));
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setArrowRatio(float ratio) {
        this.arrowRatio = ratio;
    }

    public final void setSide(SpeechBubble.Side side) {
        this.side = side;
    }

    public final void setEdge(SpeechBubble.Edge edge) {
        this.edge = edge;
    }

    public final void show(float x, float y) {
        showAt(x, y, true);
    }

    private void showAt(float x, float y, boolean animated) {
        this.x = x;
        this.y = y;
        setShown(true);
    }

    public final void show() {
        setShown(true);
    }

    private void setShown(boolean shown) {
        updateLayout();

        if(shown) {
            setAlpha(1f);
            // After alpha resets to 1, in case a dismiss left it faded, the bubble scales from 1.1
            // down to 1 over 0.4 with bounce easing.
            PrimaryStore.tween(this)
                    .setDuration(0.4f)
                    .setEasing(BounceOut.instance)
                    .addTarget(new FloatTarget(1.1f, 1f, this::setScale));

            Audio.play("sounds/speechbubble.mp3");
        } else {
            setScaleX(1f);
            setScaleY(1f);
            setAlpha(1f);
        }
    }

    public final void dismiss(boolean animated) {
        // Tweens from the current scale and alpha to 0.8 and 0 over 0.2, then detaches the bubble
        // when the tween completes.
        Tween tween = PrimaryStore.tween(this)
                .setDuration(0.2f)
                .addTarget(new FloatTarget(getScaleX(), 0.8f, this::setScale))
                .addTarget(new FloatTarget(getAlpha(), 0f, this::setAlpha));
        tween.setCompleteListener(this::removeFromParent);
    }

    public final void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
        // Only the container moves; size and arrow stay as last laid out.
        updatePosition();
    }

    public final void setMaxWidth(float value) {
        this.maxWidth = value;
    }
}
