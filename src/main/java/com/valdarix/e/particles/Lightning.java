/*
 * Draws lightning from one unit toward another as a fan of additive orange link images. Each link
 * starts at the source and ends at a point pushed sideways from the line. fadeOut fades the whole
 * group to transparent in 0.3 s and then removes it.
 */
package com.valdarix.e.particles;

import com.valdarix.Services;
import com.valdarix.board.UnitView;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

public final class Lightning extends Group {
    private final Drawable linkTexture;
    private final int linkColor;
    private final float spacing;
    private final float jitter;
    private final int segments;

    public Lightning(float spacing, float jitter, int segments) {
        this.spacing = 1000;
        this.jitter = 500;
        this.segments = 5;

        linkTexture = Services.ladderManager.load(Assets.projectileSheet).getSprite("lightning-link");
        linkColor = Colors.fromRgb(0xff9922);
    }

    public final void drawLink(UnitView source, UnitView target) {

        // Source
        float x1 = source.x;
        // The anchor sits half the unit's visual height above its y, near mid-body. The target
        // uses the same anchor.
        float y1 = source.y - 0.5f * source.visualHeight();

        // Target
        float x2 = target.x;
        float y2 = target.y - 0.5f * target.visualHeight();

        // Vector from source to target
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float)Math.sqrt(dx * dx + dy * dy);
        float vx = dx / length;
        float vy = dy / length;

        // Jitter vector
        float jx = +vy;
        // (vy, -vx) is the unit direction turned a quarter turn, perpendicular to the
        // source-target line.
        float jy = -vx;

        // Seed
        float x = x1 + vx * spacing;
        // This point sits spacing units along the line from the source. It stays the same for
        // every segment, so segments differ only in their sideways offset.
        float y = y1 + vy * spacing;

        // Create a jittered line from source to target
        for (int i = 0; i < segments; ++i) {
            // The offset lies in [-jitter/2, jitter/2] along the perpendicular.
            float o = jitter * (0.5f - Services.rng.nextFloat());
            float x_ = x + o * jx;
            float y_ = y + o * jy;

            // Vector from source to jittered position
            float ax = x_ - x1;
            float ay = y_ - y1;
            float angle = (float)Math.toDegrees(Math.atan2(ay, ax));

            // Add and configure image.
            ImageWidget image = new ImageWidget(linkTexture);
            image.setColor(linkColor);
            image.setBlendMode(BlendMode.Add);
            // With the pivot at the left middle, rotation and scaleX make the image run from the
            // source toward the jittered point. scaleX is set to that distance in units.
            image.setPivotX(0);
            image.setPivotY(0.5f);
            image.setPosition(x1, y1);
            image.setRotation(angle);
            image.setScaleX((float)Math.sqrt(ax * ax + ay * ay));
            add(image);
        }
    }

    public final void fadeOut() {
        Services.secondaryStore.tween(this)
                .setDuration(0.3f)
                .addTarget(new FloatTarget(1, 0, this::setAlpha))
                .setCompleteListener(this::removeFromParent);
    }
}
