/*
 * Object pool of SpitProjectile views, built by the nested factory and shared by the FrogSpit and
 * Web types in ProjectilePools.
 */
package com.valdarix.entity.projectile;

import com.valdarix.collections.ObjectFactory;
import com.valdarix.collections.ObjectPool;

public final class SpitProjectilePool extends ObjectPool<SpitProjectile>
{
    public static final class SpitProjectileCreator implements ObjectFactory
    {
        @Override
        public final Object create()
        {
            return new SpitProjectile();
        }
    }

    public SpitProjectilePool()
    {
        super(new SpitProjectileCreator(), SpitProjectile.class, 10);
    }
}
