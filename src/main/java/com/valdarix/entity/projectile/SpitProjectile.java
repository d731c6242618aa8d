/*
 * Spit and web projectiles that start at half scale and grow toward full size as they fly, while
 * keeping the base class's orientation update. init runs the base setup first, then replaces the
 * texture and sets a growth rate for each type.
 */
package com.valdarix.entity.projectile;

import com.valdarix.Services;
import com.valdarix.game.projectile.Projectile;
import com.valdarix.render.BlendMode;
import com.valdarix.ui.Assets;

public class SpitProjectile extends BaseProjectile
{
    private float growth;
    
    @Override
    public final void init(Projectile projectile)
    {
        // The base init resets the tint and applies its own switch, which matches neither FrogSpit
        // nor Web, before the texture is replaced below.
        super.init(projectile);

        switch (projectile.type)
        {
            case FrogSpit:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("frog_spit"));
                sprite.setBlendMode(BlendMode.Default);
                // At a growth of 4, scale goes from 0.5 to 1 after 0.125 units of delta time; Web,
                // at 2, takes 0.25.
                growth = 4.0f;
                setScale(0.5f);
                break;

            case Web:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("web"));
                sprite.setBlendMode(BlendMode.Default);
                growth = 2.0f;
                setScale(0.5f);
                break;
        }
    }

    @Override
    public void update()
    {
        super.update();

        float scale = getScaleX() + growth * Services.currentScene.getDeltaTime();
        // Scale is capped at 1, so growth stops at full size.
        if (scale > 1) scale = 1;
        setScale(scale);
    }
}
