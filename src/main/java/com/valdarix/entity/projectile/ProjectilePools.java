/*
 * Maps each projectile type to the pool that supplies its view, so board code can get a ready view
 * for a model projectile and later give it back. Types that share a view class share a single pool
 * instance, so spinning, straight and spit projectiles each draw from one pool.
 */
package com.valdarix.entity.projectile;

import com.valdarix.collections.ObjectPool;
import com.valdarix.game.projectile.Projectile;
import com.valdarix.game.projectile.ThrowableType;

import java.util.EnumMap;

public final class ProjectilePools
{
    /**
     * The map holds raw ObjectPool values because the pools hold different view classes.
     */
    private final EnumMap<ThrowableType, ObjectPool> pools = new EnumMap<>(ThrowableType.class);

    public ProjectilePools()
    {
        final SpinningProjectilePool spinningProjectilePool = new SpinningProjectilePool();
        pools.put(ThrowableType.Dandelion, spinningProjectilePool);
        pools.put(ThrowableType.Wood, spinningProjectilePool);
        pools.put(ThrowableType.Banana, spinningProjectilePool);
        pools.put(ThrowableType.Axe, spinningProjectilePool);
        pools.put(ThrowableType.ChemicalPotion, spinningProjectilePool);
        pools.put(ThrowableType.Knive, spinningProjectilePool);
        pools.put(ThrowableType.Beer, spinningProjectilePool);
        pools.put(ThrowableType.Fireball, spinningProjectilePool);

        final BaseProjectilePool baseProjectilePool = new BaseProjectilePool();
        pools.put(ThrowableType.Carrot, baseProjectilePool);
        pools.put(ThrowableType.Bandage, baseProjectilePool);
        pools.put(ThrowableType.Crow, baseProjectilePool);
        pools.put(ThrowableType.Spell, baseProjectilePool);
        pools.put(ThrowableType.BlueSpell, baseProjectilePool);
        pools.put(ThrowableType.LaserBeam, baseProjectilePool);

        final SpitProjectilePool spitPool = new SpitProjectilePool();
        pools.put(ThrowableType.FrogSpit, spitPool);
        pools.put(ThrowableType.Web, spitPool);
    }

    public final com.valdarix.board.Projectile create(Projectile projectile)
    {
        // Every type passed in must have an entry above; a missing type gives null from get, and
        // obtain then fails.
        com.valdarix.board.Projectile result = (com.valdarix.board.Projectile) pools.get(projectile.type).obtain();
        // init runs on every obtain, so a reused view is reset for its new type.
        result.init(projectile);
        return result;
    }

    public final void release(com.valdarix.board.Projectile projectile)
    {
        // The pool is looked up by the view's getKind(), which must lead to the same pool the view
        // was obtained from in create.
        pools.get(projectile.getKind()).release(projectile);
    }
}
