/*
 * Builds a small widget tree, renders it through ClipVisitor with a Renderer that only records its
 * calls, and compares the recorded list with the expected one. The root holds a panel at (100, 50)
 * with alpha 0.5 and a 30x40 clip, which holds a 20-wide icon with alpha 0.5. The root also holds
 * a hidden group with a 99-wide image, then a 30-wide image. Each image's width serves as its
 * label in the record.
 */
package com.valdarix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdarix.geom.Rectangle;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.render.ClipVisitor;
import com.valdarix.render.Renderer;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A group's alpha, clip and visibility reach its children's drawing. */
class SceneGraphTest {
    /**
     * Every image is 10 high, so only the width tells the recorded draws apart.
     */
    private static ImageWidget image(int width) {
        return new ImageWidget(new Drawable() {
            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return 10;
            }
        });
    }

    @Test
    void drawingTakesTheParentsAlphaClipAndVisibility() {
        Group root = new Group();
        Group panel = new Group();
        panel.setPosition(100, 50);
        panel.setAlpha(0.5f);
        // The clip is given in the panel's own coordinates. The recorded "clip 100.0 50.0 30.0
        // 40.0" shows it offset by the panel's position.
        panel.setClipRect(new Rectangle(0, 0, 30, 40));
        root.add(panel);
        ImageWidget icon = image(20);
        icon.setAlpha(0.5f);
        panel.add(icon);
        Group hidden = new Group();
        hidden.setVisible(false);
        hidden.add(image(99));
        root.add(hidden);
        root.add(image(30));

        List<String> calls = new ArrayList<>();
        new ClipVisitor(new Renderer() {
            public void render(Group node) {
                // The combined alpha is what is checked: for the icon it is 0.5 × 0.5 = 0.25, and
                // for the root's own image it is 1.0.
                calls.add("draw " + node.getWidth() + " at " + node.getAlphaCombined());
            }

            public void setClip(Rectangle r) {
                // A null rectangle is recorded as "unclip", which marks where the panel's clip
                // ends.
                calls.add(r == null ? "unclip" : "clip " + r.x + " " + r.y + " " + r.w + " " + r.h);
            }

            public void dispose() {
            }
        }).render(root);
        // Order matters. The clip wraps only the panel's draw, the 99-wide image under the hidden
        // group never appears, and the last image is drawn after the unclip.
        assertEquals(List.of("clip 100.0 50.0 30.0 40.0", "draw 20.0 at 0.25", "unclip", "draw 30.0 at 1.0"), calls);
    }
}
