/*
 * Base for image particles whose age and lifetime the emitter compares to decide recycling. reset,
 * from libGDX Poolable, zeroes both.
 */
package com.valdarix.e.particles;

import com.badlogic.gdx.utils.Pool;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.ui.widget.ImageWidget;

public abstract class Particle extends ImageWidget implements Pool.Poolable {
    public float age;
    public float lifetime;

    public Particle(Drawable texture) {
        super(texture);
    }

    @Override
    public void reset() {
        age = 0;
        lifetime = 0;
    }
}
