/*
 * Pooled view for straight-flying projectiles. init picks the sprite texture, tint and blend mode
 * from the projectile type, and update turns the sprite to face its direction of flight. Because
 * instances are reused from a pool, init resets the tint to white before any type-specific setup.
 */
package com.valdarix.entity.projectile;

import com.valdarix.Services;
import com.valdarix.game.projectile.Projectile;
import com.valdarix.render.BlendMode;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

public class BaseProjectile extends com.valdarix.board.Projectile
{
    /**
     * Protected so that SpitProjectile can replace the texture after the base init has run.
     */
    protected final ImageWidget sprite = new ImageWidget();

    public BaseProjectile()
    {
        // A centered pivot makes the rotation turn the sprite around its middle.
        sprite.setPivot(0.5f, 0.5f);
        add(sprite);
    }

    @Override
    public void init(Projectile projectile)
    {
        super.init(projectile);
        // This reset is needed because BlueSpell tints the sprite, and a reused instance would
        // otherwise keep that tint.
        sprite.setColor(Colors.WHITE);

        switch (projectile.type)
        {
            case Carrot:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("carrot"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case Crow:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("crow"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case Bandage:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("bandage"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case Spell:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("spell"));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case BlueSpell:
                // Reuses the plain spell texture, told apart from Spell only by the tint set on
                // the next line.
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("spell"));
                sprite.setColor(Colors.fromRgb(0xAAFF));
                sprite.setBlendMode(BlendMode.Default);
                break;

            case LaserBeam:
                sprite.setTexture(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("laser-beam-shot"));
                // The laser shot is drawn with additive blending, unlike the other types here.
                sprite.setBlendMode(BlendMode.Add);
                break;
        }
    }

    @Override
    public void update()
    {
        super.update();

        // Orient the sprite along the flight direction in screen space
        // Maps the board direction to screen space: x becomes dirX - dirY and y half of dirX +
        // dirY, e.g. (1, 0) gives (1, 0.5).
        float x = dirX - dirY;
        // Screen y is half of dirX + dirY, which squashes the vertical component.
        float y = 0.5f * (dirX + dirY);

        float angle = (float) Math.atan2(y, x);
        // Adds 90 degrees to the atan2 angle. For example, direction (1, 0) maps to (1, 0.5),
        // which gives about 26.6 degrees and a rotation of about 116.6.
        setRotation((float) Math.toDegrees(angle) + 90.0f);
    }
}
