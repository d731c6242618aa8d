/*
 * Anchors a hint to the board slot at a tile, found and focused when the anchor is made, with x
 * and y offsets that TowerTutorialStep animates.
 */
package com.valdarix.tutorial2;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.Services;
import com.valdarix.board.Slot;

public final class WidgetAnchor implements PositionListener {

    private final Slot actor;
    private float offsetX;
    private float offsetY;

    public WidgetAnchor(int tileX, int tileY) {
        this.actor = Services.uiLayer.getBoard().findTowerAt(tileX, tileY);
        Services.uiLayer.focusTower(actor);
    }

    @Override
    public void setPosition(Vector2 outPosition) {
        // Takes the point at the slot's horizontal center and a quarter of its height, in global
        // coordinates, then adds the offsets.
        actor.localToGlobal(actor.getWidth() * 0.5f, actor.getHeight() * 0.25f, outPosition);
        outPosition.x += offsetX;
        outPosition.y += offsetY;
    }

    public Slot getActor() {
        return actor;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
