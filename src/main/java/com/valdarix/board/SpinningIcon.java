/*
 * Shows one additively blended image that turns about its centre inside a group drawn at half
 * height, so the turning image reads as a flat ellipse; callers drive the turn by calling spin()
 * once per frame.
 */
package com.valdarix.board;

import com.badlogic.gdx.Gdx;
import com.valdarix.Services;
import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;

public final class SpinningIcon extends Group {

    private final ImageWidget image;

    public SpinningIcon(Drawable drawable) {
        image = new ImageWidget(drawable);
        image.setPivot(0.5f, 0.5f);
        image.setBlendMode(BlendMode.Add);
        add(image);

        scaleTo(1.0f);
    }

    public void scaleTo(float scale) {
        setScaleX(scale);
        setScaleY(scale * 0.5f);
    }

    public void spin() {
        float dt = Services.currentScene != null ? Services.currentScene.getDeltaTime() : Gdx.graphics.getDeltaTime();
        // 25 × 1.32 gives 33 degrees per second, scaled by the scene's delta time when a scene is
        // set, otherwise by the raw frame time.
        image.setRotation(image.getRotation() + 25.0f * 1.32f * dt);
    }

    public void setFrame(int frame) {
        image.setColor(frame);
    }
}
