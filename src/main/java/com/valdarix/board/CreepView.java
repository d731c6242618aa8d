/*
 * Draws one creep model on the isometric board and keeps it in step with the model's state each
 * frame. The constructor loads the creep's own sprite sheet and picks walk, hit and death
 * animation configs by creep type. It sets a starting height, tint and alpha from flight and
 * effect components, then sets scale and hit extents by creep class. update swaps the animator's
 * config to match Running, Hit, Knockback or Death, and moves the view along the path through the
 * model. It makes a flying creep fall on death, fires the death explosion and sound once, and
 * keeps the health bar above the head. dispose unloads the sheet that the constructor loaded.
 */
package com.valdarix.board;

import com.valdarix.Services;
import com.valdarix.assets.Location;
import com.valdarix.e.particles.Explosion;
import com.valdarix.game.CreepClass;
import com.valdarix.game.path.PathPosition;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.creep.effects.Corrupted;
import com.valdarix.game.model.creep.effects.Ghost;
import com.valdarix.ui.widget.AnimatedSprite;
import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widgets.HealthBar;

public class CreepView extends UnitView<Creep> {
    /**
     * Shared by every CreepView as the input to advanceOnPath. updatePath rewrites its index from
     * the view's own pathIndex before each call, so one creep's progress never carries over to
     * another.
     */
    private static final PathPosition pathState = new PathPosition();

    public HealthBar healthBar;

    private final String sheetPath;
    private final float headOffset;
    private final AnimatedSprite animator;

    private DirectionLabel walkAnim, hitAnim, deathAnim;
    /**
     * -1 means no path step has been taken yet. It is then updated from the index of each step
     * that advanceOnPath returns.
     */
    private int pathIndex = -1;
    /**
     * Kept across animation swaps: setAnim applies it to each new config, so hit and death start
     * facing the same way as the walk.
     */
    private Direction facing = Direction.NorthEast;
    /**
     * Cleared for corrupted creeps, so they die with no explosion or sound.
     */
    private boolean hasDeathEffect = true;
    /**
     * Guards playDeathEffect so the explosion and sound fire at most once per death. It is reset
     * only when the creep goes back to the walk animation.
     */
    private boolean deathPlayed;
    /**
     * Lowest height a flying creep falls to while dying. It is set when Death starts, from the
     * tile below the creep.
     */
    private float minHeight;

    public CreepView(Creep creep, Board layer) {
        super(creep);

        // The sheet path comes from the creep name, so a creep named "orc" loads
        // "creeps/orc/_sheet.xml". It is loaded at once, and dispose unloads the same path.
        sheetPath = "creeps/" + creep.getName() + "/_sheet.xml";
        SpriteMap atlas = Services.ladderManager.loadAssetNow(sheetPath, SpriteMap.class, Location.Game);
        isoX = creep.getTileX();
        isoY = creep.getTileY();

        // Flying creeps start at a fixed height of 3. Ground creeps sit 0.1 above the elevation of
        // the slot found at their tile, or at 0.1 when no slot is found there.
        if (creep.isFlying()) {
            isoZ = 3f;
        }
        else {
            isoZ = 0.1f;
            Slot slot = layer.findTower(isoX, isoY);
            if (slot != null) {
                isoZ += slot.isoZ;
            }
        }

        // Every case sets all three configs on the same atlas, differing in sequence name, frame
        // count, scale and pivot. An unlisted type throws before the animator is created, so no
        // view exists without configs.
        switch (model.getType()) {
            case AirDragon:
                walkAnim = new DirectionLabel("airdragon flying");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 8;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("been hit");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 7;
                hitAnim.scale = 20;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .75f;

                deathAnim = new DirectionLabel("tipping over");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 11;
                deathAnim.scale = 20;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
                break;
            case Bat:
                walkAnim = new DirectionLabel("flying");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 12;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("been hit");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 8;
                hitAnim.scale = 20;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .75f;

                deathAnim = new DirectionLabel("tipping over");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 13;
                deathAnim.scale = 20;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
                break;
            case Gnome:
                walkAnim = new DirectionLabel("green gnome rennt");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 8;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("green gnome treffer");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 6;
                hitAnim.scale = 10;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .75f;

                deathAnim = new DirectionLabel("green gnome kippt um");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 8;
                deathAnim.scale = 10;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
                break;
            case Horseman:
                walkAnim = new DirectionLabel("running");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 11;
                walkAnim.scale = 12;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("headshaking");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 11;
                hitAnim.scale = 20;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .75f;

                deathAnim = new DirectionLabel("headshaking");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 11;
                deathAnim.scale = 20;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
                break;
            case Orc:
                walkAnim = new DirectionLabel("running");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 8;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("been hit");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 9;
                hitAnim.scale = 20;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .75f;

                deathAnim = new DirectionLabel("tipping over");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 13;
                deathAnim.scale = 20;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
                break;
            case Rat:
                walkAnim = new DirectionLabel("running");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 8;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("been hit");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 9;
                hitAnim.scale = 20;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .7f;

                deathAnim = new DirectionLabel("tipping over");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 10;
                deathAnim.scale = 20;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .7f;
                break;
            case Spider:
                walkAnim = new DirectionLabel("walking");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 8;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .6f;

                hitAnim = new DirectionLabel("been hit");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 9;
                hitAnim.scale = 20;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .6f;

                deathAnim = new DirectionLabel("tipping over");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 11;
                deathAnim.scale = 20;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .6f;
                break;
            // Troll and Challenge types share the same sequences and settings.
            case Troll:
            case Challenge:
                walkAnim = new DirectionLabel("walking");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 8;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("been hit");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 9;
                hitAnim.scale = 12.5f;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .75f;

                deathAnim = new DirectionLabel("disintegrate");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 17;
                deathAnim.scale = 13;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
                break;
            case TimeLord:
                walkAnim = new DirectionLabel("walking");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 8;
                walkAnim.scale = 7;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("paused");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 9;
                hitAnim.scale = 7;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .7f;

                deathAnim = new DirectionLabel("talking");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 9;
                deathAnim.scale = 10;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .7f;
                break;
            case Skull:
                walkAnim = new DirectionLabel("floating");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 10;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                // Skull's hit config repeats its walk config field for field, so being hit keeps
                // the floating loop on screen.
                hitAnim = new DirectionLabel("floating");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = walkAnim.frameCount;
                hitAnim.scale = walkAnim.scale;
                hitAnim.pivotX = walkAnim.pivotX;
                hitAnim.pivotY = walkAnim.pivotY;

                deathAnim = new DirectionLabel("skull death");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 10;
                deathAnim.scale = 10;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
                break;
            case Zombie:
                walkAnim = new DirectionLabel("walking");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 8;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("been hit");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 9;
                hitAnim.scale = 10;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .75f;

                deathAnim = new DirectionLabel("disintegrate");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 9;
                deathAnim.scale = 10;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
                break;

            case Worm: {
                walkAnim = new DirectionLabel("kriecht");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 9;
                walkAnim.scale = 20;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("schiesst");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 9;
                hitAnim.scale = 20;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .75f;

                deathAnim = new DirectionLabel("wurm stirbt");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 9;
                deathAnim.scale = 10;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
            }
            break;

            case SwampThing: {
                walkAnim = new DirectionLabel("walking");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 8;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("been hit");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 9;
                hitAnim.scale = 10;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .75f;

                deathAnim = new DirectionLabel("tipping over");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 13;
                deathAnim.scale = 10;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .75f;
            }
            break;

            case Naglfar: {
                // Naglfar walks and gets hit on a single frame. Only its sink sequence actually
                // animates.
                walkAnim = new DirectionLabel("swim");
                walkAnim.atlas = atlas;
                walkAnim.frameCount = 1;
                walkAnim.scale = 10;
                walkAnim.pivotX = .5f;
                walkAnim.pivotY = .7f;

                hitAnim = new DirectionLabel("swim");
                hitAnim.atlas = atlas;
                hitAnim.frameCount = 1;
                hitAnim.scale = 10;
                hitAnim.pivotX = .5f;
                hitAnim.pivotY = .7f;

                deathAnim = new DirectionLabel("sink");
                deathAnim.atlas = atlas;
                deathAnim.frameCount = 8;
                deathAnim.scale = 7;
                deathAnim.pivotX = .5f;
                deathAnim.pivotY = .7f;
            }
            break;

            default:
                throw new IllegalArgumentException("Unknown creep type " + model.getType());
        }

        // Starts on the walk animation, drawn pixel-perfect; hit and death swap the config later.
        animator = new AnimatedSprite(Services.secondaryStore, walkAnim);
        animator.setPixelPerfect(true);
        add(animator);

        // Corrupted is checked first, so a creep with both components gets the corrupted tint and
        // Screen blending and never the ghost alpha. Corrupted creeps also skip the death effect.
        if (creep.getComponent(Corrupted.class) != null) {
            animator.setColor(Palette.corruptedTint);
            animator.setBlendMode(BlendMode.Screen);
            hasDeathEffect = false;
        }
        else if (creep.getComponent(Ghost.class) != null) {
            animator.setAlpha(0.5f);
        }

        // Head height in the units that the health bar's isoZ uses. For example, a Horseman gives
        // 78/40 = 1.95 and the default 58 gives 1.45, and update multiplies this by scaleY.
        headOffset = getBaseHeight()/40f;

        CreepClass creepClass = model.getDefinition().creepClass;
        // Sets the draw scale and hit extents per creep class. Classes not listed here leave both
        // unchanged, because the switch has no default.
        switch (creepClass) {
            case Normal:
            case CultistOfAzathoth:
            case CultistOfCthulhu:
            case CultistOfYig:
            case CultistOfDagon:
                setScale(1.5f);
                extentMinX = -0.1f;
                extentMaxX = 0.1f;
                extentMinY = -0.1f;
                extentMaxY = 0.1f;
                extentMinZ = 0.01f;
                extentMaxZ = 0.4f;
                break;
            case Mass:
                setScale(1.0f);
                extentMinX = -0.1f;
                extentMaxX = 0.1f;
                extentMinY = -0.1f;
                extentMaxY = 0.1f;
                extentMinZ = 0.01f;
                extentMaxZ = 0.2f;
                break;
            case Boss:
                setScale(2.0f);
                extentMinX = -0.1f;
                extentMaxX = 0.1f;
                extentMinY = -0.1f;
                extentMaxY = 0.1f;
                extentMinZ = 0.01f;
                extentMaxZ = 0.5f;
                break;
            case Air:
                setScale(1.1f);
                extentMinX = -0.1f;
                extentMaxX = 0.1f;
                extentMinY = -0.1f;
                extentMaxY = 0.1f;
                extentMinZ = 0.01f;
                extentMaxZ = 0.4f;
                break;
            case Challenge:
                setScale(2.5f);
                extentMinX = -0.1f;
                extentMaxX = 0.1f;
                extentMinY = -0.1f;
                extentMaxY = 0.1f;
                extentMinZ = 0.01f;
                extentMaxZ = 0.5f;
                break;
            case MassChallenge:
                setScale(1.5f);
                extentMinX = -0.2f;
                extentMaxX = 0.2f;
                extentMinY = -0.2f;
                extentMaxY = 0.2f;
                extentMinZ = 0.01f;
                extentMaxZ = 0.4f;
                break;
            case Horseman:
                setScale(1.5f);
                extentMinX = -0.2f;
                extentMaxX = 0.2f;
                extentMinY = -0.2f;
                extentMaxY = 0.2f;
                extentMinZ = 0.01f;
                extentMaxZ = 0.4f;
                break;
            case TimeLord:
                setScale(2.0f);
                extentMinX = -0.1f;
                extentMaxX = 0.1f;
                extentMinY = -0.1f;
                extentMaxY = 0.1f;
                extentMinZ = 0.01f;
                extentMaxZ = 0.5f;
                break;

            case Naglfar:
                setScale(2.0f);
                extentMinX = -0.1f;
                extentMaxX = 0.1f;
                extentMinY = -0.1f;
                extentMaxY = 0.1f;
                extentMinZ = 0.01f;
                extentMaxZ = 0.5f;
                break;
        }
    }

    @Override
    public void dispose() {
        // Unloads the sheet loaded in the constructor. It also detaches the health bar before the
        // base dispose runs.
        if (sheetPath != null) {
            Services.ladderManager.unloadAsset(sheetPath, Location.Game);
        }

        removeHealthBar();
        super.dispose();
    }

    /**
     * Can be called more than once. Setting the field to null also makes update stop positioning
     * the bar.
     */
    public final void removeHealthBar() {
        if (healthBar != null) {
            healthBar.removeFromParent();
            healthBar = null;
        }
    }

    @Override
    public final float visualHeight() {
        return getScaleY() * getBaseHeight();
    }

    /**
     * Base sprite heights per creep type, used for visualHeight and the health bar offset.
     */
    private float getBaseHeight() {
        switch (model.getType()) {
            case Horseman:
                return 78;
            case Gnome:
                return 52;
            default:
                return 58;
        }
    }

    @Override
    public void update() {
        super.update();

        // The model state picks both the animation and whether the view moves: Hit freezes the
        // creep in place, while Knockback plays the hit animation and still follows the path.
        switch (model.getState()) {
            case Running:
                if (getCurrentAnim() != walkAnim) {
                    setAnim(walkAnim);
                    deathPlayed = false;

                    // Puts a flying creep back at height 3 in case a Death fall had lowered it
                    // before it ran again.
                    if (model.isFlying() && isoZ != 3f) {
                        isoZ = 3f;
                    }
                }
                // Restarts the walk from frame 0 whenever the animator has stopped, so the walk
                // keeps looping.
                if (!animator.isPlaying()) {
                    animator.setFrame(0);
                    animator.start();
                }
                updatePath();
                break;
            case Hit:
                playHitAnim();
                break;
            case Knockback:
                playHitAnim();
                updatePath();
                break;
            case Death:
                // Everything inside this block runs only on the first Death frame, because after
                // it the current config already is deathAnim.
                if (getCurrentAnim() != deathAnim) {
                    setAnim(deathAnim);
                    animator.start();

                    // Ground creeps explode right away. Flying creeps first fall and explode on
                    // landing, in the block below.
                    if (!model.isFlying()) {
                        playDeathEffect();
                    }
                    else {
                        // flying creeps fall down onto whatever stands below them
                        Slot slot = Services.uiLayer.getBoard().findTower(Math.round(isoX), Math.round(isoY));
                        if (slot != null) {
                             minHeight = 0.05f + slot.isoZ;
                        }
                        else {
                            minHeight = 0.05f;
                        }
                    }

                    removeHealthBar();

                    CreepClass creepClass = model.getDefinition().creepClass;
                    // Only Horseman and Naglfar classes notify the boss handler, once when Death
                    // begins.
                    if (creepClass == CreepClass.Horseman || creepClass == CreepClass.Naglfar) {
                        Services.uiLayer.getBossHandler().onBossDeath(this);
                    }
                }

                if (model.isFlying() && isoZ > minHeight) {
                    // The fall shrinks by a share of the current height each frame: at isoZ 3 and
                    // a delta of 0.016 the height drops by 8*3*0.016 = 0.384 to 2.616. The fall
                    // slows as the creep nears the ground.
                    isoZ -= 8f * isoZ * Services.currentScene.getDeltaTime();
                    // Clamps to the floor and fires the death effect exactly when the fall ends.
                    if (isoZ <= minHeight) {
                        isoZ = minHeight;
                        playDeathEffect();
                    }
                }
                break;
        }

        // The bar follows the creep and sits one scaled head height above it. Its progress is life
        // over max life, so 30 of 120 shows 0.25.
        if (healthBar != null) {
            healthBar.isoX = isoX;
            healthBar.isoY = isoY;
            healthBar.isoZ = isoZ + (getScaleY() * headOffset);
            healthBar.setScaleX(getScaleX());
            healthBar.setProgress((float) (model.getLife() / model.getMaxLife()));
        }
    }

    private void playDeathEffect() {
        if (deathPlayed || !hasDeathEffect) {
            return;
        }

        // Sets the burst size by class: 64 for Challenge, Horseman and Naglfar, 32 for Boss, 8 for
        // Mass, and 16 for all others.
        int emitterSize = getDeathEffectSize();
        Explosion explosion = new Explosion();
        explosion.burst(0, 0, 35, emitterSize, model.isLarge());
        // Inserted at child index 0, ahead of the animator in this view's child order.
        add(explosion, 0);

        Services.audio.playRandom("creep-death", 0.5f, "sounds/death-02.mp3", "sounds/death-03.mp3");
        deathPlayed = true;
    }

    private int getDeathEffectSize() {
        CreepClass creepClass = model.getDefinition().creepClass;
        if (creepClass == CreepClass.Challenge || creepClass == CreepClass.Horseman || creepClass == CreepClass.Naglfar) {
            return 64;
        }
        if (creepClass == CreepClass.Boss) {
            return 32;
        }
        if (creepClass == CreepClass.Mass) {
            return 8;
        }
        return 16;
    }

    private void updatePath() {
        // Loads this creep's own step index into the shared position before asking the model to
        // advance by this frame's delta time.
        pathState.index = pathIndex;
        PathPosition step = model.advanceOnPath(isoX, isoY, Services.currentScene.getDeltaTime(), pathState);
        // A null step leaves position, index and facing unchanged.
        if (step != null) {
            isoX = step.x;
            isoY = step.y;
            pathIndex = step.index;

            float dirX = step.offsetX;
            float dirY = step.offsetY;
            // Picks the facing from the larger offset axis. For example, an offset of (0.3, -0.1)
            // faces SouthEast, (0, -0.2) faces NorthEast, and a zero offset also falls through to
            // NorthEast.
            boolean xOverY = Math.abs(dirX) > Math.abs(dirY);
            if (xOverY) {
                if (dirX > 0) {
                    facing = Direction.SouthEast;
                }
                else if (dirX < 0) {
                    facing = Direction.NorthWest;
                }
            }
            else {
                if (dirY > 0) {
                    facing = Direction.SouthWest;
                }
                else {
                    facing = Direction.NorthEast;
                }
            }
            // Applies to whichever config is current, so during Knockback the hit animation turns
            // as well.
            getCurrentAnim().setFacing(facing);
        }
    }

    private void playHitAnim() {
        // Starts the hit animation only when switching to it, so repeated Hit frames don't restart
        // it from the top.
        if (getCurrentAnim() != hitAnim) {
            setAnim(hitAnim);
            animator.start();
        }
    }

    private DirectionLabel getCurrentAnim() {
        // The cast holds because the animator's config is only ever set to one of this view's
        // three DirectionLabel configs.
        return (DirectionLabel)animator.getConfig();
    }

    private void setAnim(DirectionLabel anim) {
        // Facing is set before the config is handed over, so the new animation's first frame
        // already points the right way.
        anim.setFacing(facing);
        animator.setConfig(anim);
    }

    @Override
    public boolean hitTest(float localX, float localY) {
        // Hit testing uses only the animator's sprite and ignores the health bar and the
        // explosion.
        return animator.hitTest(localX, localY);
    }
}
