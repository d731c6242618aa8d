/*
 * A group of short coloured flash effects placed at iso objects. Each show method picks a start
 * colour, a fade colour and a duration, then hands a Flash to spawn. A Flash tweens its alpha to
 * zero and its horizontal scale from double to single. On each tween update it adds one Glow until
 * its budget is spent and moves all its glows under gravity. At most ten flashes can be present at
 * once, and level-up and death effects also play a sound.
 */
package com.valdarix.e.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.valdarix.Services;
import com.valdarix.board.IsoObject;
import com.valdarix.board.Tower;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.render.BlendMode;
import com.valdarix.h.tween.callback.UpdateListener;
import com.valdarix.h.tween.value.ColorTarget;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import java.util.function.Consumer;
import com.valdarix.ui.Assets;

public final class ParticleEffects extends Group {
    /**
     * Colours are packed ints. Every fade colour has zero alpha, so glows tween to transparent.
     */
    private static final int orangeColor = Colors.rgba(1f, 0.7f, 0.2f, 1f);
    private static final int whiteColor = Colors.rgba(1f, 1f, 1f, 1f);
    private static final int smokeColor = Colors.rgba(0.3f, 0.3f, 0.3f, 0f);
    private static final int greenColor = Colors.rgba(0.6f, 1f, 0.2f, 1f);
    private static final int greenFade  = Colors.rgba(0.2f, 0.3f, 0.1f, 0f);
    private static final int purpleColor = Colors.rgba(0.4f, 0.1f, 1.0f, 1f);
    private static final int purpleFade  = Colors.rgba(0.3f, 0.1f, 0.9f, 0f);
    private static final int redColor = Colors.rgba(1f, 0.4f, 0.1f, 1f);
    private static final int redFade  = Colors.rgba(0.3f, 0.1f, 0.1f, 0f);
    private static final int violetColor = Colors.rgba(0.4f, 0.1f, 1.0f, 1f);
    private static final int violetFade  = Colors.rgba(0.3f, 0.1f, 0.5f, 0f);
    private final Texture glowTexture;

    public ParticleEffects() {
        setOrderChildren(false);

        glowTexture = Services.ladderManager.load(Assets.levelUpBeam);
    }

    public final void showLevelUp(Tower tower, boolean flawless) {
        Flash flash = new Flash(flawless ? whiteColor : orangeColor, smokeColor);
        // The flash copies the tower's scale, so its scale-x tween starts at twice the tower's
        // scale.
        flash.setScale(tower.getScaleX());

        spawn(tower, flash, 2);

        Services.audio.play("sounds/level-up.mp3");
    }

    public final void showHeal(IsoObject unit) {
        Flash flash = new Flash(greenColor, greenFade);

        spawn(unit, flash, 2);
    }

    public final void showShield(IsoObject unit) {
        Flash flash = new Flash(purpleColor, purpleFade);

        spawn(unit, flash, 4);
    }

    public final void showPoison(IsoObject unit) {
        Flash flash = new Flash(redColor, redFade);

        spawn(unit, flash, 2);
    }

    public final void showDeath(IsoObject unit) {
        Flash flash = new Flash(violetColor, violetFade);

        spawn(unit, flash, 6);

        Services.audio.play("sounds/death-horseman.mp3");
    }

    public final void showDeathBurst(IsoObject unit) {
        Flash flash = new Flash(violetColor, violetFade);

        spawn(unit, flash, 6);

        Services.audio.play("sounds/death-horseman.mp3");
    }

    /**
     * The limit counts every child of this group, and each child is a flash.
     */
    private static final int MAX_GLOWS = 10;

    private void spawn(IsoObject owner, Flash flash, float duration) {
        // Constrain the amount of flashes.
        if (getChildCount() >= MAX_GLOWS) return;

        flash.isoX = owner.isoX;
        flash.isoY = owner.isoY;
        flash.isoZ = owner.isoZ;

        add(flash);
        flash.animate(duration);
    }

    final class Flash extends IsoObject implements Consumer, UpdateListener {
        private final int startColor;
        private final int endColor;
        private int frame;
        private int spawnCount;

        public Flash(int start, int end) {
            startColor = start;
            endColor = end;
        }

        public final void animate(float duration) {
            // spawnCount estimates how many frames the tween lasts at the current frame time. Two
            // seconds at 1/60 s frames gives about 120 glows.
            spawnCount = (int)(duration / Gdx.graphics.getDeltaTime());

            Services.primaryStore.tween(this)
                    .setDuration(duration)
                    .addTarget(new FloatTarget(1f, 0f, this::setAlpha))
                    .addTarget(new FloatTarget(2f * getScaleX(), 1f * getScaleX(), this::setScaleX))
                    .setUpdateListener(this)
                    .setCompleteListener(this::removeFromParent);
        }

        @Override
        public final void onUpdate(float delta) {
            // frame increases on every update, so one glow is added per update until spawnCount is
            // reached.
            if (frame++ < spawnCount) {
                Glow glow = new Glow();
                glow.setColor(startColor);
                glow.setPivot(0.5f, 1);
                // Each glow starts at y 60 with a velocity of -1000 and an acceleration of -2000,
                // so it speeds toward lower y.
                glow.setY(60);

                Services.primaryStore.tween(glow)
                        .setDuration(0.5f)
                        .addTarget(new ColorTarget(glow.getColor(), endColor, glow::setColor));

                add(glow);
            }

            // Passes this flash as the Consumer, so accept runs once for each direct Glow child.
            visitAllDirectChildren(Glow.class, this);
        }

        @Override
        public final void accept(Object o) {
            Glow glow = (Glow) o;

            // Gravity.
            float time = Gdx.graphics.getDeltaTime();
            glow.velocity += glow.acceleration * time;
            glow.setY(glow.getY() + glow.velocity * time);
        }
    }

    /**
     * An inner class, so it can use the outer glowTexture. Glows leave the scene only when their
     * flash removes itself.
     */
    private class Glow extends ImageWidget {
        public float velocity = -1000f;
        public float acceleration = -2000;

        public Glow() {
            super(glowTexture);
            setBlendMode(BlendMode.Add);
        }
    }
}
