package com.valdarix.ui.widgets;

import com.valdarix.h.sprite.Drawable;
import com.valdarix.render.BlendMode;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ScrollImage;

/**
 * Draws a drawable as a clock wipe: progress 1 shows all of it, smaller values show the sector
 * that starts at twelve o'clock and runs clockwise over that share of a full turn. Each quarter of
 * the image is one free-cornered quad, so the cut follows the angle exactly.
 */
public final class RadialWipeWidget extends Group {
    private static final float QUARTER = (float) (0.5 * Math.PI);

    private final ScrollImage[] quarters = new ScrollImage[4];
    private float progress = 1;

    public RadialWipeWidget(Drawable drawable) {
        for (int i = 0; i < quarters.length; i++) {
            quarters[i] = new ScrollImage(drawable);
            add(quarters[i]);
        }
        setSize(quarters[0].getWidth(), quarters[0].getHeight());
        setProgress(1);
    }

    /**
     * @param progress shown share of the turn; clamped to 0..1
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        final float end = (float) (2 * Math.PI * this.progress);
        for (int i = 0; i < quarters.length; i++) {
            final float start = i * QUARTER;
            final ScrollImage quarter = quarters[i];
            if (end <= start) {
                quarter.setVisible(false);
                continue;
            }
            quarter.setVisible(true);
            final float stop = Math.min(end, start + QUARTER);
            // Corners are written in drawing order 1, 3, 4, 2: centre, edge at the start angle,
            // the quarter's outer corner when the sweep passes it, edge at the stop angle.
            quarter.x1 = 0.5f;
            quarter.y1 = 0.5f;
            quarter.x3 = edgeX(start);
            quarter.y3 = edgeY(start);
            final float corner = start + 0.5f * QUARTER;
            if (stop > corner) {
                quarter.x4 = edgeX(corner);
                quarter.y4 = edgeY(corner);
            } else {
                quarter.x4 = edgeX(stop);
                quarter.y4 = edgeY(stop);
            }
            quarter.x2 = edgeX(stop);
            quarter.y2 = edgeY(stop);
        }
    }

    public float getProgress() {
        return progress;
    }

    public void setTint(int color) {
        for (ScrollImage quarter : quarters) {
            quarter.setColor(color);
        }
    }

    @Override
    public void setBlendMode(BlendMode blendMode) {
        super.setBlendMode(blendMode);
        for (ScrollImage quarter : quarters) {
            quarter.setBlendMode(blendMode);
        }
    }

    /**
     * Where a ray from the centre at the given angle (0 = up, clockwise) leaves the image, as a
     * fraction of the width.
     */
    private static float edgeX(float angle) {
        final float dx = (float) Math.sin(angle);
        final float dy = (float) -Math.cos(angle);
        return 0.5f + 0.5f * dx / Math.max(Math.abs(dx), Math.abs(dy));
    }

    private static float edgeY(float angle) {
        final float dx = (float) Math.sin(angle);
        final float dy = (float) -Math.cos(angle);
        return 0.5f + 0.5f * dy / Math.max(Math.abs(dx), Math.abs(dy));
    }
}
