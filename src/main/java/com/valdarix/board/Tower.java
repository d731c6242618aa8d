/*
 * Shows a tower model as a sprite, loaded at construction from a per-tower sprite sheet. It
 * registers itself on the model's lightning, miss and ability events, and dispose() removes those
 * listeners and unloads the sheet. Ability changes turn sprite effects on in onObject and off in
 * onChange: highlight color, half alpha, and a pulsing aura. Lightning events draw a chained bolt
 * into the board's towers layer unless the board is full. Hit tests need a slot and a point within
 * a band of the sprite.
 */
package com.valdarix.board;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.assets.Location;
import com.valdarix.e.particles.LightningBolt;
import com.valdarix.Services;
import com.valdarix.core.CurrentScene;
import com.valdarix.services.Audio;
import com.valdarix.core.UiLayer;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.events.ChangeListener;
import com.valdarix.game.events.LightningListener;
import com.valdarix.game.events.MissListener;
import com.valdarix.events.ObjectListener;
import com.valdarix.game.projectile.BoltType;
import com.valdarix.ability.Ability;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.effect.AuraAbility;
import com.valdarix.game.unit.item.FadeAbility;
import com.valdarix.game.unit.tower.HighlightAbility;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widgets.CompactInventoryPanel;

public class Tower extends UnitView<com.valdarix.game.unit.Tower> implements LightningListener, MissListener,
    ObjectListener, ChangeListener {
    private static final Vector2 HELPER = new Vector2();

    /**
     * Referenced slot
     */
    public Slot slot;

    /**
     * holds UI for displaying the tower sprite
     */
    private final ImageWidget sprite;

    /**
     * used for loading and disposing of the assets
     */
    private String SHEET_NAME;

    /**
     * the sprite atlas of the tower
     */
    private SpriteMap atlas;

    /**
     * the rank of the tower--used to order towers
     */
    public int rank;

    /**
     * the tower's name, prefix of its frame names
     */
    private final String towerName;

    /**
     * the aura image around the tower
     */
    private ImageWidget aura;

    /**
     * accumulated time driving the pulse of the aura
     */
    private float time;

    private CompactInventoryPanel panel;

    /**
     * creates the view for the given tower
     */
    public Tower(final com.valdarix.game.unit.Tower model) {
        super(model);

        // store the frame characters for recurring access
        towerName = model.getName();
        // A tower named "x" loads "towers/x/_sheet.xml" and shows "x_0000" as its first frame.
        SHEET_NAME = "towers/" + towerName + "/_sheet.xml";

        // we need to load the atlas to construct the sprite
        atlas = Services.ladderManager.loadAssetNow(SHEET_NAME, SpriteMap.class, Location.Game);

        sprite = new ImageWidget(atlas.getSprite(towerName + "_0000"));
        sprite.setPixelPerfect(true);
        add(sprite);

        setSize(sprite);

        extentMinX = -0.4f;
        extentMaxX = 0.4f;
        extentMinY = -0.4f;
        extentMaxY = 0.4f;

        // The box sits just above the ground and reaches 1.5 up, taller than a Slot.
        extentMinZ = 0.02f;
        extentMaxZ = 1.5f;

        // bind to events
        this.model.lightningEvents.listeners.add(this);
        this.model.missEvents.listeners.add(this);
        this.model.abilityAddedEvents.listeners.add(this);
        this.model.abilityRemovedEvents.listeners.add(this);

        // apply the visuals of abilities the tower already has
        if (this.model.findAbility(AuraAbility.class) != null) {
            addAuraSprite();
        }
        if (this.model.findAbility(FadeAbility.class) != null) {
            dimSprite();
        }
        if (this.model.findAbility(HighlightAbility.class) != null) {
            highlightSprite();
        }
    }

    public final void addRange(final Group rangeLayer) {
        // The panel copies the tower's iso position once and does not follow later moves.
        panel = new CompactInventoryPanel(model);
        panel.isoX = isoX;
        panel.isoY = isoY;
        panel.isoZ = isoZ;
        rangeLayer.add(panel);
    }

    @Override
    public void dispose() {
        // release the atlas
        if (atlas != null) {
            // Guarded by atlas, so a second dispose does not unload the sheet again.
            Services.ladderManager.unloadAsset(SHEET_NAME, Location.Game);
            atlas = null;
            SHEET_NAME = null;
        }
        // un-bind from events
        model.lightningEvents.listeners.remove(this);
        model.missEvents.listeners.remove(this);
        model.abilityAddedEvents.listeners.remove(this);
        model.abilityRemovedEvents.listeners.remove(this);

        // The panel sits in another layer, so it is detached and disposed here rather than by
        // super.dispose().
        if (panel != null) {
            panel.removeFromParent();
            panel.dispose();
            panel = null;
        }
        // dispose visual objects
        super.dispose();
    }

    @Override
    public void update() {
        super.update();

        if (aura != null) {
            time += CurrentScene.getDelta();
            final float timeX = (float) Math.sin(time);
            // pulse the aura
            aura.setAlpha(0.8f + 0.2f * timeX);
            aura.setScale(1.0f + 0.1f * timeX);
        }
    }

    @Override
    public final void fireAt(final BoltType boltType, final Creep hitTarget, final Creep[] chainTargets,
        final int chainTargetsCount) {
        // Skip the animation, if the board is full.
        if (UiLayer.getBoard().isFull()) {
            return;
        }

        final LightningBolt bolt = new LightningBolt(Palette.boltColor(boltType));
        // Every target must have a CreepView as its view for these casts to work.
        CreepView from = (CreepView) hitTarget.pathNode;
        bolt.connect(this, from);
        // The bolt runs from the tower to the hit target, then from each target to the next.
        // chainTargetsCount, not the array length, limits the chain.
        for (int i = 0; i < chainTargetsCount; i++) {
            final CreepView next = (CreepView) chainTargets[i].pathNode;
            bolt.connect(from, next);
            from = next;
        }

        UiLayer.getBoard().towers.add(bolt);
        bolt.fadeOut();
    }

    public final void playSelectSound() {
        Audio.play("towers/" + model.getName() + "/selected.mp3");
    }

    @Override
    public final void onObject(final Ability ability) {
        if (ability instanceof HighlightAbility) {
            highlightSprite();
        }
        if (ability instanceof FadeAbility) {
            dimSprite();
        }
        if (ability instanceof AuraAbility) {
            addAuraSprite();
        }
    }

    private void highlightSprite() {
        // Undone in onChange, which sets the color back to white.
        sprite.setColor(Palette.HIGHLIGHT);
    }

    private void dimSprite() {
        sprite.setAlpha(0.5f);
    }

    @Override
    public final void onChange(final Ability ability) {
        if (ability instanceof HighlightAbility) {
            // reset to white
            sprite.setColor(Colors.WHITE);
        }
        if (ability instanceof FadeAbility) {
            sprite.setAlpha(1f);
        }
        // Removes the aura only when one exists, and the next aura ability adds a fresh one.
        if (ability instanceof AuraAbility && aura != null) {
            aura.removeFromParent();
            aura = null;
        }
    }

    private void addAuraSprite() {
        // An existing aura is kept, so the sound plays only when a new aura is created.
        if (aura == null) {
            aura = new ImageWidget(Services.ladderManager.getAsset(Assets.projectileSheet).getSprite("angel_aura"));
            aura.setPivotX(0.5f);
            aura.setPivotY(0.5f);
            aura.setX(0.5f * getWidth());
            aura.setY(0.5f * getHeight());

            // evil towers get a different blend mode, color and sound
            if (model.isEvil()) {
                aura.setBlendMode(BlendMode.Default);
                aura.setColor(Colors.EVIL);
                Audio.play("sounds/angel_potion_dark.mp3");
            } else {
                aura.setBlendMode(BlendMode.Screen);
                Audio.play("sounds/angel_potion_light.mp3");
            }
            // The aura goes in as the first child, ahead of the tower sprite in child order.
            addFirst(aura);
        }
    }

    public final SpriteMap getAtlas() {
        return atlas;
    }

    @Override
    public final void showMiss() {
        UiLayer.showFloatingText(model, "Miss!", Palette.BROWN);
    }

    @Override
    public boolean hitTest(final float x, final float y) {
        // no hit before actually placed
        if (slot == null) {
            return false;
        }

        // outside the sprite?
        if (!sprite.hitTest(x, y)) {
            return false;
        }

        // get coordinates relative to sprite origin
        final Vector2 position = sprite.globalToLocal(x, y, HELPER);

        // too far above the bottom of the sprite?
        if (sprite.getHeight() - position.y > 168) {
            return false;
        }

        // inside the image hitbox!
        return true;
    }

    protected final void setFrame(final String direction) {
        // The frame name is the tower name followed by the given suffix, such as "_0000".
        sprite.setTexture(atlas.getSprite(towerName + direction));
    }
}
