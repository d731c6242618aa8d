/*
 * Pooled view for tumbling thrown projectiles. init selects the sprite, blend mode and tint by
 * projectile type, and each update spins the view at a fixed rate scaled by frame time. Any type
 * not listed in the switch keeps whatever texture the instance had before.
 */
package com.valdarix.entity.projectile;

import com.valdarix.Services;
import com.valdarix.game.projectile.Projectile;
import com.valdarix.render.BlendMode;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

public class SpinningProjectile extends com.valdarix.board.Projectile
{
    /**
     * Private, unlike BaseProjectile's sprite, because no subclass here changes it.
     */
    private final ImageWidget sprite = new ImageWidget();

    public SpinningProjectile()
    {
        // A centered pivot keeps the spin around the sprite's middle.
        sprite.setPivot(0.5f, 0.5f);
        add(sprite);
    }

    @Override
    public final void init(Projectile projectile)
    {
        super.init(projectile);

        // The tint is reset to white before the switch because Fireball tints the sprite orange,
        // and a pooled instance would otherwise keep that color.
        sprite.setColor(Colors.WHITE);
        switch (projectile.type)
        {
            case Wood:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("wood"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case Dandelion:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("dandelion_projectile"));
                // Dandelion is the only type here drawn with Screen blending.
                sprite.setBlendMode(BlendMode.Screen);
                break;

            case Banana:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("banana"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case Axe:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("axe"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case ChemicalPotion:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("chemical-potion"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case Knive:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("knive"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case Beer:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("beer"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case Fireball:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("fireball_projectile"));
                // Fireball uses additive blending and is the only type that also sets a tint.
                sprite.setBlendMode(BlendMode.Add);
                sprite.setColor(Colors.fromRgb(0xffaa33));
                break;
        }
    }

    @Override
    public void update()
    {
        super.update();

        // Rotation drops by 100 for each unit of delta time, so a delta of 0.02 turns the view
        // back by 2. Rotation is not reset in init, so a reused instance starts at its last angle.
        setRotation(getRotation() - 100 * Services.currentScene.getDeltaTime());
    }
}
