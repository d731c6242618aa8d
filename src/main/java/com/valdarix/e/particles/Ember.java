/*
 * A screen-blended particle that carries its own velocity and spin, which the emitter sets on
 * spawn and applies on each step.
 */
package com.valdarix.e.particles;

import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.Drawable;

public class Ember extends Particle {
    public float velocityX;
    public float velocityY;
    public float spin;

    public Ember(Drawable texture) {
        super(texture);
        setBlendMode(BlendMode.Screen);
    }
}
