/*
 * Builds the isometric tile layer for a level. It loads the level's sprite atlas, creates a Board,
 * and turns each MapTile into a Slot holding an image widget. A tile with a tower modifier also
 * gets a spinning aura icon in a color chosen by that modifier. Slots with a negative zLevel go
 * into the board's ground list and all others into its creeps list. build must run before getLayer
 * or getSnow, which return null until then; the snow emitter exists only when the atlas yields a
 * "snow" sprite.
 */
package com.valdarix.board;

import com.valdarix.e.particles.EmberEmitter;
import com.valdarix.game.GameContext;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.map.grid.MapTile;
import com.valdarix.map.grid.TileType;
import com.valdarix.map.grid.TowerModifier;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.ladder.core.LadderHelper;

public final class CreepBoard {
    private final LadderHelper source;
    private final BaseMap level;
    private final GameContext settings;

    private SpriteMap assets;
    private Board layer;
    private EmberEmitter snow;

    public CreepBoard(LadderHelper source, BaseMap level, GameContext context) {
        this.source = source;
        this.level = level;
        settings = context;
    }

    public final void build() {
        assets = (SpriteMap) source.getAssetByPath(level.getMapPath(settings));
        layer = new Board();
        layer.setX(-80);
        layer.setY(level.getRows());
        layer.setCellSize(160);
        layer.setLevel(level.getRows());
        layer.setOffset(level.getColumns());

        int index = 0;
        for (MapTile tile : level.getTiles()) {
            // tiles are stored in rows of 11
            int row = index/11;
            // isoX is row plus column, so all tiles on one diagonal share it; for example, index
            // 25 gives row 2, column 3, isoX 5, isoY 2.
            int depth = row + index%11;
            TileType type = tile.type;
            Drawable s = assets.getSprite(type.spriteName);
            ImageWidget image = new ImageWidget(s);

            // Blend modes are skipped in the map editor, so there tiles draw with the widget's
            // default blending.
            if (type.blendMode != null && !settings.isMapEditor()) {
                image.setBlendMode(BlendMode.valueOf(type.blendMode));
            }

            image.setAlpha(type.alpha);
            Slot slot = new Slot(layer, tile, image);
            slot.isoX = depth;
            slot.isoY = row;
            slot.isoZ = tile.elevation;
            slot.setPivot(type.pivotX, type.pivotY);

            if (tile.towerModifier != null) {
                TowerModifier modifier = tile.towerModifier;
                SpinningIcon icon = new SpinningIcon(assets.getSprite("aura"));

                int color;
                // Each known modifier gets its own aura tint, and any other modifier falls back to
                // Colors.DEFAULT.
                switch (modifier) {
                    case IncreasedRange:
                        color = Colors.fromHex(0x00B4FF);
                        break;

                    case DecreasedRange:
                        color = Colors.fromHex(0xFF0099);
                        break;

                    case DamageAgainstAir:
                        color = Colors.fromHex(0xFFCC99);
                        break;

                    default:
                        color = Colors.DEFAULT;
                        break;
                }

                icon.setFrame(color);
                // Places the icon at the slot's pivot point in the slot's own size, then shifts it
                // by -10 on Y.
                icon.setX(slot.getWidth() * slot.getPivotX());
                icon.setY(slot.getHeight() * slot.getPivotY() - 10);
                slot.setOverlay(icon);
            }

            // Tiles with zLevel below 0 go to the ground list, and zLevel 0 or above goes to the
            // creeps list, so each slot lands in exactly one of them.
            if (tile.zLevel < 0) {
                layer.ground.add(slot);
            }
            else {
                layer.creeps.add(slot);
            }
            index++;
        }

        // Snow is optional per atlas: when the lookup yields null, snow stays null, and callers of
        // getSnow must handle that.
        Drawable snowDrawable = assets.getSprite("snow");
        if (snowDrawable != null) {
            snow = new EmberEmitter(snowDrawable);
        }
    }

    public final Board getLayer() {
        return layer;
    }

    public final EmberEmitter getSnow() {
        return snow;
    }
}
