/*
 * Light-ray effect made of 32 horizontal bands of one texture, each cut by a slanted split into a
 * left quad and a right quad. The left and right halves live in separate groups, so spread can
 * slide them apart.
 */
package com.valdarix.ui.widgets;

import com.badlogic.gdx.graphics.Texture;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ScrollImage;

public final class LightRays extends Group {
    private final Group left = new Group();
    private final Group right;
    /**
     * Shared by all instances and filled on first construction. It holds 33 entries because ray i
     * reads both i and i+1, so neighbouring rays meet on a common split.
     */
    private static float[] offsets = null;

    public LightRays(Texture textureAtlas) {
        add(left);

        right = new Group();
        add(right);

        final int rays = 32;
        // Horizontal offsets of the split between both halves, one per ray edge
        if(offsets == null) {
            offsets = new float[]{
                    -0.08f, -0.045f, -0.03f, -0.01f, -0.015f, 0.005f, 0.01f, 0.03f,
                    -0.01f, -0.005f, 0.01f, 0.025f, 0.02f, 0.025f, 0.045f, 0.005f,
                    -0.035f, -0.05f, -0.015f, 0.015f, 0.01f, -0.015f, 0.03f, 0.03f,
                    0.015f, -0.015f, 0.03f, 0.06f, 0.055f, 0.01f, 0.005f, -0.025f, -0.045f
            };
        }
        for(int i=0;i<rays;i++) {
            // For ray 0, p = 0.42 and p2 = 0.455, covering v from 0 to 0.03125. The left quad
            // spans x 0 to 0.42 at the top and 0 to 0.455 at the bottom, and the right quad takes
            // the rest up to 1.
            float p = 0.5f + offsets[i];
            float p2 = 0.5f + offsets[i+1];
            float v0 = i/(float)rays;
            float v1 = v0+1/(float)rays;
            ScrollImage image = new ScrollImage(textureAtlas);
            image.x1 = 0;
            image.y1 = v0;
            image.x2 = p;
            image.y2 = v0;
            image.x3 = 0;
            image.y3 = v1;
            image.x4 = p2;
            image.y4 = v1;
            left.add(image);

            image = new ScrollImage(textureAtlas);
            image.x1 = p;
            image.y1 = v0;
            image.x2 = 1f;
            image.y2 = v0;
            image.x3 = p2;
            image.y3 = v1;
            image.x4 = 1;
            image.y4 = v1;
            right.add(image);
        }
    }

    public final void spread(float progress) {
        // Squaring eases the motion in: progress 0.5 gives curve 0.25, moving each half 50
        // outward, and progress 1 moves each half 200.
        float curve = progress*progress;
        left.setX(-200f * curve);
        right.setX(200f * curve);
    }
}
