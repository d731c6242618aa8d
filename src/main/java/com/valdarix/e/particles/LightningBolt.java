/*
 * Draws a jagged bolt between two points as a chain of additive link images, with node caps at
 * both ends of every link. strike picks sorted random stops along the line and pushes each one
 * sideways by a smoothed random offset perpendicular to the line. It then joins each stop to the
 * one before it with addSegment. connect is the unit-to-unit entry and uses mid-body anchors;
 * fadeOut fades the group over 0.75 s and removes it.
 */
package com.valdarix.e.particles;

import com.valdarix.Services;
import com.valdarix.board.UnitView;
import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;
import java.util.Arrays;

public final class LightningBolt extends Group {
    private final int color;
    private final Drawable nodeTexture;
    private final Drawable linkTexture;

    public LightningBolt(int color) {
        this(color,
            Services.ladderManager.load(Assets.projectileSheet).getSprite("lightning-node"),
            Services.ladderManager.load(Assets.projectileSheet).getSprite("lightning-link"));
    }

    private LightningBolt(int color, Drawable nodeTexture, Drawable linkTexture) {
        this.color = color;
        this.nodeTexture = nodeTexture;
        this.linkTexture = linkTexture;
    }

    public final void connect(UnitView source, UnitView target) {
        // If either unit is null, nothing is drawn and no error is raised.
        if (source != null && target != null) {
            strike(source.x, source.y - 0.5f * source.visualHeight(), target.x, target.y - 0.5f * target.visualHeight());
        }
    }

    public final void strike(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        // Compute normalized jitter vector.
        float jx = +dy / length;
        float jy = -dx / length;

        // There is one random stop per 10 units of length. A length of 95 gives 9 stops, an array
        // of 10 positions and 9 segments. Under 10 units the array holds only the final 1, so no
        // segment is drawn.
        float[] points = randomOffsets((int) (length / 10));

        float prevX = x1;
        float prevY = y1;
        float prevOff = 0;

        // The last point is 1, so the bolt ends at the target.
        for (int i = 1, length2 = points.length; i < length2; i++) {
            float x = points[i];
            // r blends the new random offset with the previous one: off becomes prevOff + r * (off
            // - prevOff). For a length of 100 and a gap of 0.1, r = 0.5, so the result lands
            // halfway. Wider gaps let the bolt swing further.
            float r = length * 0.05f * (x - points[i - 1]);

            // Attenuate jitter near target vicinity.
            float impact = (x > 0.95f) ? 20f * (1 - x) : 1;

            // Compute and apply next random offset along jitter vector.
            float off = -20f + Services.rng.nextFloat() * 40f;
            off = off - (off - prevOff) * (1 - r);
            off *= impact;

            // Create next position along original trajectory.
            float tx = x1 + x * dx;
            float ty = y1 + x * dy;

            // Adjust position with previous random offset.
            tx += off * jx;
            ty += off * jy;

            // Add link.
            addSegment(prevX, prevY, tx, ty);

            // Prepare next segment.
            prevX = tx;
            prevY = ty;
            prevOff = off;
        }
    }

    public final void fadeOut() {
        Services.secondaryStore.tween(this)
            .setDuration(0.75f)
            .addTarget(new FloatTarget(1, 0, this::setAlpha))
            .setCompleteListener(this::removeFromParent);
    }

    /**
     * Each segment adds a stretched link and two nodes. Nodes pivot on their right edge, so the
     * start node reaches back behind the start point. The end node, turned 180 degrees, reaches
     * past the end point.
     */
    private void addSegment(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float angle = (float)Math.toDegrees(Math.atan2(dy, dx));

        ImageWidget link = createLink();
        link.setPosition(x1, y1);
        link.setRotation(angle);
        link.setScaleX((float)Math.sqrt(dx * dx + dy * dy));
        add(link);

        ImageWidget node = createNode();
        node.setPosition(x1, y1);
        node.setRotation(angle);
        add(node);

        node = createNode();
        node.setPosition(x2, y2);
        node.setRotation(angle + 180f);
        add(node);
    }

    private ImageWidget createLink() {
        ImageWidget link = new ImageWidget(linkTexture);
        link.setColor(color);
        link.setBlendMode(BlendMode.Add);
        // The left-middle pivot lets the link stretch from its start point along its rotation.
        link.setPivot(0, 0.5f);
        return link;
    }

    private ImageWidget createNode() {
        ImageWidget node = new ImageWidget(nodeTexture);
        node.setColor(color);
        node.setBlendMode(BlendMode.Add);
        node.setPivot(1, 0.5f);
        return node;
    }

    private static float[] randomOffsets(int points) {
        // The array has points + 1 entries: the 0 start plus the random stops. The last entry is
        // replaced by 1 after sorting.
        float[] array = new float[points + 1];

        array[0] = 0;
        for (int i = 1, length = points + 1; i < length; ++i) {
            array[i] = Services.rng.nextFloat();
        }

        // Sorting the uniform samples gives rising positions in [0, 1], with 0 first and 1 last.
        Arrays.sort(array);
        array[points] = 1;
        return array;
    }
}
