/*
 * Runs an endless gloss animation over the rectangle given to the constructor: shine places a
 * screen-blended sprite at a random point on one of its edges and grows and turns it in 0.5 s,
 * fadeOutShine shrinks and fades it in 0.5 s, and repeatShine waits 1 to 5 s before shining again.
 * Every tween is keyed on the sprite, so hide ends the loop by removing it.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.render.BlendMode;
import com.valdarix.h.tween.easing.Linear;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

public final class FoilGlossEffect extends Group {
    private final ImageWidget glossSprite =  new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-foil-gloss"));
    /**
     * Rectangle the gloss starts on: an origin corner and its extent.
     */
    private final float originX;
    private final float originY;
    private final float rangeX;
    private final float rangeY;

    public FoilGlossEffect(float x, float y, float width, float height) {
        glossSprite.setBlendMode(BlendMode.Screen);
        glossSprite.setPivot(0.5f, 0.5f);
        glossSprite.setVisible(false);
        add(glossSprite);

        this.originX = x;
        this.originY = y;
        this.rangeX = width;
        this.rangeY = height;
    }

    public final void shine() {
        // Start the gloss at a random point on one of the four edges.
        double edge_ = Math.random();
        // Each quarter of edge_ picks one edge, the origin x, the far x, the origin y or the far
        // y, with the other coordinate uniform along it.
        if (edge_ < 0.25){
            glossSprite.setX(originX);
            glossSprite.setY(originY + (float)Math.random() * rangeY);
        } else if (edge_ < 0.5) {
            glossSprite.setX(originX + rangeX);
            glossSprite.setY(originY + (float)Math.random() * rangeY);
        } else if (edge_ < 0.75) {
            glossSprite.setX(originX + (float)Math.random() * rangeX);
            glossSprite.setY(originY);
        } else {
            glossSprite.setX(originX + (float)Math.random() * rangeX);
            glossSprite.setY(originY + rangeY);
        }
        glossSprite.setAlpha(1);
        glossSprite.setVisible(true);
        Services.primaryStore.tween(glossSprite).setDuration(.5f).setEasing(Linear.instance)
                .addTarget(new FloatTarget(0.1f, 1, glossSprite::setScale))
                .addTarget(new FloatTarget(0, 27.000002f, glossSprite::setRotation))
                .setCompleteListener(this::fadeOutShine);
    }

    public final void hide() {
        Services.primaryStore.remove(glossSprite);
        glossSprite.setVisible(false);
    }

    private void fadeOutShine() {
        // Doubles whatever rotation the shine reached while shrinking back to 0.1x and fading to
        // alpha 0.
        Services.primaryStore.tween(glossSprite).setDuration(.5f).setEasing(Linear.instance)
                .addTarget(new FloatTarget(glossSprite.getScaleX(), 0.1f, glossSprite::setScale))
                .addTarget(new FloatTarget(glossSprite.getRotation(), 2 * glossSprite.getRotation(), glossSprite::setRotation))
                .addTarget(new FloatTarget(glossSprite.getAlpha(), 0, glossSprite::setAlpha))
                .setCompleteListener(this::repeatShine);
    }

    private void repeatShine() {
        // Idle pause of 1 to 5 s as a tween with no targets, keyed on the sprite so hide can
        // cancel it too.
        Services.primaryStore.tween(glossSprite).setDuration(1 + 4 * (float) Math.random()).setEasing(Linear.instance)
                .setCompleteListener(this::shine);
    }
}
