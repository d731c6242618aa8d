package com.valdarix.ability;

import com.valdarix.game.Profile;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.projectile.ProjectileManager;
import com.valdarix.game.projectile.ThrowableType;
import com.valdarix.game.unit.Tower;

/**
 * The owning tower throws a projectile (a drink, a seed, a knife...) at every creep it attacks;
 * the attack lands when the projectile arrives.
 */
public strictfp class DrinkAbility extends AttackAbility {

    private final ProjectileManager projectiles = Profile.getInstance().projectileManager;
    private final ThrowableType type;
    private final float speed;

    /**
     * @param speed Tiles per second.
     */
    public DrinkAbility(ThrowableType type, float speed) {
        this.type = type;
        this.speed = speed;
    }

    @Override
    public void onObject(Creep creep) {
        final Tower tower = (Tower) getOwner();
        projectiles.spawn(type, tower, creep, speed, projectile -> attackHandler.attack(this, tower, creep));
    }

    @Override
    public boolean isActive() {
        return !isDisposed();
    }
}
