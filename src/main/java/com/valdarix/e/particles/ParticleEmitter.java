/*
 * Base for emitters whose live particles are the group's children. Each update steps every child
 * and moves expired ones into an array pool. Every interval seconds it reuses a pooled particle or
 * creates a new one, initializes it and adds it. Subclasses supply create, initParticle and
 * updateParticle.
 */
package com.valdarix.e.particles;

import com.valdarix.ui.widget.Group;
import java.lang.reflect.Array;
import java.util.Arrays;

public abstract class ParticleEmitter<P extends Particle> extends Group {
    private float timer;
    private float interval;
    private P[] pool;
    private int poolSize;

    public ParticleEmitter(int rate, int capacity, Class<P> particleType) {
        // The pool starts with 100 slots, and the interval is fixed at 0.1 s between spawns.
        pool = (P[]) Array.newInstance(particleType, 100);
        setOrderChildren(false);

        interval = 1f / 10;
    }

    public final void update(float time) {
        // Zero or negative time skips both stepping and spawning.
        if (time <= 0f) return;

        P particle;

        // Update and recycle created particles.
        int k = getChildCount();
        for (int i = 0; i < k; i++) {
            particle = (P) getChild(i);

            updateParticle(particle, time);

            if (particle.age >= particle.lifetime) {
                remove(particle);

                // When full, the pool array doubles in size before storing the expired particle.
                if (poolSize + 1 > pool.length) {
                    pool = Arrays.copyOf(pool, poolSize << 1);
                }

                pool[poolSize++] = particle;

                // Sync loop to removed child.
                i--;
                k--;
            }
        }

        // Create or reuse a particle periodically.
        timer -= time;
        // At most one particle spawns per update, even if the time spans several intervals,
        // because the timer resets to interval rather than adding it.
        if (timer <= 0f) {
            particle = null;

            if (poolSize > 0) {
                particle = pool[--poolSize];
                // Clearing the slot drops the pool's reference to a particle that is back on
                // screen.
                pool[poolSize] = null;
            }

            if (particle == null) {
                particle = create();
            }

            initParticle(particle);
            add(particle);

            timer = interval;
        }
    }

    protected abstract P create();

    protected abstract void updateParticle(P particle, float time);

    protected abstract void initParticle(P particle);
}
