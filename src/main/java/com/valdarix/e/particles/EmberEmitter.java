/*
 * Emits embers at random points in a box; each drifts in a random direction at a fixed speed,
 * turns slowly and fades in and out. The base emitter calls create when its pool is empty,
 * initParticle on each spawned or reused ember, and updateParticle every step until age reaches
 * lifetime.
 */
package com.valdarix.e.particles;

import com.valdarix.Services;
import com.valdarix.h.sprite.Drawable;

public final class EmberEmitter extends ParticleEmitter<Ember> {
    private final Drawable texture;
    private float originX;
    private float originY;
    private float spreadX;
    private float spreadY;

    public EmberEmitter(Drawable texture) {
        super(10, 100, Ember.class);
        this.texture = texture;
    }

    /**
     * Particles spawn in a box from (0, startY) spanning width by height.
     */
    public final void setArea(float startX, float startY, float width, float height) {
        originX = 0;
        originY = startY;
        spreadX = width;
        spreadY = height;
    }

    @Override
    protected final void updateParticle(Ember particle, float time) {

        // Fade-in/-out.
        float mul = 1;
        // Alpha ramps over the first and last half second. For a lifetime of 3, age 0.25 gives
        // alpha 0.5 and age 2.8 gives 0.2 / 0.5 = 0.4.
        if (particle.age < 0.5f) {
            mul = particle.age / 0.5f;
        } else if (particle.lifetime - particle.age < 0.5f) {
            mul = (particle.lifetime - particle.age) / 0.5f;
        }

        particle.setAlpha(mul);

        // Movement.
        particle.setX(particle.getX() + particle.velocityX * time);
        particle.setY(particle.getY() + particle.velocityY * time);
        particle.setRotation(particle.getRotation() + particle.spin * time);

        // Age advances here; the emitter compares it to lifetime right after this call to decide
        // recycling.
        particle.age += time;
    }

    @Override
    protected final void initParticle(Ember particle) {
        particle.setX(originX + Services.rng.nextFloat() * spreadX);
        particle.setY(originY + Services.rng.nextFloat() * spreadY);

        particle.age = 0;
        particle.lifetime = Services.rng.nextFloatInRange(2, 4);

        // The direction is uniform over a full circle and the speed is always 30 units per second.
        // Spin is 9 times a signed random value, in degrees per second.
        float angle = Services.rng.nextFloatInRange(0, 2 * 3.14159265f);
        particle.velocityX = 30f * (float)Math.cos(angle);
        particle.velocityY = 30f * (float)Math.sin(angle);
        particle.setRotation(Services.rng.nextFloatInRange(0, 360));
        particle.spin = 9f * Services.rng.nextSignedFloat();

        particle.setScale(Services.rng.nextFloatInRange(2f, 4f));
        // Alpha starts at 0 so that reused embers don't keep their old alpha, and the fade-in
        // raises it.
        particle.setAlpha(0f);
    }

    @Override
    protected final Ember create() {
        return new Ember(texture);
    }
}
