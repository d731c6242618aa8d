/*
 * Object pool of SpinningProjectile views, built by the nested factory and shared by all spinning
 * projectile types in ProjectilePools.
 */
package com.valdarix.entity.projectile;

import com.valdarix.collections.ObjectFactory;
import com.valdarix.collections.ObjectPool;

public final class SpinningProjectilePool extends ObjectPool<SpinningProjectile>
{
    public static final class SpinningProjectileCreator implements ObjectFactory
    {
        @Override
        public final Object create()
        {
            return new SpinningProjectile();
        }
    }

    public SpinningProjectilePool()
    {
        super(new SpinningProjectileCreator(), SpinningProjectile.class, 10);
    }
}
