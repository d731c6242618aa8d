package com.valdarix.game.card.item;

import com.valdarix.game.model.Unit;
import com.valdarix.game.path.PathPosition;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.map.Path;

/**
 * An item moving along a path on the board, drawn with a sprite of the projectile sheet.
 */
public strictfp class ItemUnit extends Unit {
    private final int spriteIndex;
    private final Path path;
    private final float speed;

    /**
     * @param speed Tiles per second along the path.
     */
    public ItemUnit(int spriteIndex, Path path, float speed) {
        this.spriteIndex = spriteIndex;
        this.path = path;
        this.speed = speed;
    }

    public int getSpriteIndex() {
        return spriteIndex;
    }

    /**
     * Moves from (x, y) along the path for delta seconds. reuse.index must hold the index of the
     * previous result (-1 at the start) and is filled in place.
     * @return reuse with the new index and position, or null when the item did not move.
     */
    public PathPosition move(float x, float y, float delta, PathPosition reuse) {
        return LadderHelper.advanceOnPath(x, y, speed * delta, path, reuse);
    }
}
