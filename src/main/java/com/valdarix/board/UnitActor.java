/*
 * Draws an ItemUnit as one sprite from the projectile sheet, and on each update asks the model to
 * advance its iso position along a path, passing back the path index the model returned last time.
 */
package com.valdarix.board;

import com.valdarix.Services;
import com.valdarix.game.card.item.ItemUnit;
import com.valdarix.game.path.PathPosition;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

public final class UnitActor extends UnitView<ItemUnit> {

    /**
     * One position object is reused by every instance for each move call, so its fields are read
     * out before the next update overwrites them.
     */
    private static final PathPosition shared = new PathPosition();

    /**
     * Path index carried between updates; it stays -1 until the model first returns a position.
     */
    private int frame = -1;

    public UnitActor(ItemUnit model) {
        super(model);

        ImageWidget sprite = new ImageWidget(Services.ladderManager.getAsset(Assets.projectileSheet).getDrawable(model.getSpriteIndex()));
        sprite.setPivot(0.5f, 1.0f);
        add(sprite);

        extentMinX = -0.0f;
        extentMaxX = 0.0f;

        extentMinY = -0.0f;
        extentMaxY = 0.0f;

        extentMinZ = 0.0f;
        extentMaxZ = 0.5f;
        duration = 0.2f;
    }

    @Override
    public void update() {
        super.update();

        shared.index = frame;
        // A null result leaves position and index unchanged. A current scene must be set here,
        // since there is no frame-time fallback.
        PathPosition result = model.move(isoX, isoY, Services.currentScene.getScaledDeltaTime(), shared);
        if(result != null) {
            frame = result.index;
            isoX = result.x;
            isoY = result.y;
        }
    }
}
