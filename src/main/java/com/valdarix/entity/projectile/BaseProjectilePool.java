/*
 * Object pool of BaseProjectile views, built on demand by the nested factory and shared by every
 * straight-flying type in ProjectilePools.
 */
package com.valdarix.entity.projectile;

import com.valdarix.collections.ObjectFactory;
import com.valdarix.collections.ObjectPool;

public final class BaseProjectilePool extends ObjectPool<BaseProjectile>
{
    public static final class BaseProjectileCreator implements ObjectFactory
    {
        @Override
        public final Object create()
        {
            return new BaseProjectile();
        }
    }

    public BaseProjectilePool()
    {
        // The factory, element class and the number 10 are passed to ObjectPool's constructor.
        super(new BaseProjectileCreator(), BaseProjectile.class, 10);
    }
}
