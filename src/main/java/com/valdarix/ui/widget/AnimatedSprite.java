/*
 * A Group showing one frame of a numbered sprite sequence from an atlas through a single
 * ImageWidget child. setConfig resets to frame 0 and cancels any running tween, and start tweens
 * the integer frame index linearly up to frameCount through setFrame, clearing playing when the
 * tween completes. Frame names are the prefix plus a four-digit zero-padded number, looked up in
 * the atlas on every frame change.
 */
package com.valdarix.ui.widget;

import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.h.tween.TweenManager;
import com.valdarix.h.tween.easing.Linear;
import com.valdarix.h.tween.value.IntTarget;

public final class AnimatedSprite extends Group {

    private final TweenManager tweenManager;

    private AnimationConfig config;
    private ImageWidget frameSprite;
    private int frame;
    private boolean playing;

    public AnimatedSprite(TweenManager tweenManager, AnimationConfig config) {
        this.tweenManager = tweenManager;

        setConfig(config);
    }

    public final void start() {
        playing = true;

        // The tween is keyed on frameSprite so setConfig can remove it. The duration is frameCount
        // divided by scale, so 24 frames at scale 12 give 2. The end value frameCount is clamped
        // by setFrame to the last frame.
        tweenManager.tween(frameSprite)
                .setEasing(Linear.instance)
                .setCompleteListener(() -> playing = false)
                .setDuration(config.frameCount / config.scale)
                .addTarget(new IntTarget(frame, config.frameCount, this::setFrame));
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void setConfig(AnimationConfig config) {
        this.config = config;
        this.frame = 0;

        // The first call comes from the constructor and creates the child. Later calls reuse the
        // child and stop the old tween, so it cannot keep setting frames against the new config.
        if (frameSprite == null) {
            frameSprite = new ImageWidget(currentTexture());
            add(frameSprite);
        } else {
            tweenManager.remove(frameSprite);
            playing = false;
            frameSprite.setTexture(currentTexture());
        }

        frameSprite.setPivot(config.pivotX, config.pivotY);
    }

    private Drawable currentTexture() {
        return config.atlas.getSprite(frameName());
    }

    /**
     * Pads to four digits: frame 7 gives prefix + "0007", frame 42 gives prefix + "0042", and
     * 10000 or more throws.
     */
    private String frameName() {
        if (frame < 10) {
            return config.prefix + "000" + frame;
        } else if (frame < 100) {
            return config.prefix + "00" + frame;
        } else if (frame < 1000) {
            return config.prefix + "0" + frame;
        } else if (frame < 10000) {
            return config.prefix + frame;
        } else {
            throw new IllegalArgumentException("Insane frame for sprite animation: " + frame);
        }
    }

    public final void setFrame(int frame) {
        // Only the upper end is clamped, so the tween's final value frameCount shows the last
        // frame.
        if (frame >= config.frameCount) frame = config.frameCount - 1;
        this.frame = frame;
        frameSprite.setTexture(currentTexture());
    }

    public final AnimationConfig getConfig() {
        return config;
    }

    public final void setTint(int color) {
        frameSprite.setColor(color);
    }

    public final void setColor(BlendMode blendMode) {
        frameSprite.setColor(blendMode);
    }

    public final void setPixelPerfect(boolean pixelPerfect) {
        frameSprite.setPixelPerfect(pixelPerfect);
    }

    @Override
    public final boolean hitTest(float x, float y) {
        return frameSprite.hitTest(x, y);
    }

    /**
     * A plain mutable holder that is read when setConfig and start run and on every frame change.
     * scale defaults to 1, so by default the duration equals frameCount.
     */
    public static class AnimationConfig {
        public String prefix;
        public SpriteMap atlas;
        public int frameCount;
        public float scale = 1;
        public float pivotX, pivotY;
    }
}
