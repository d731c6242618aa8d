package com.valdarix.core;

import com.valdarix.Services;
import com.valdarix.board.Board;
import com.valdarix.game.model.Unit;

/**
 * Static access to the in-game screen.
 */
public final class UiLayer {
    private UiLayer() {
    }

    public static Board getBoard() {
        return Services.uiLayer.getBoard();
    }

    /**
     * Shows a text rising from the unit, in the given colour.
     */
    public static void showFloatingText(Unit unit, String text, int color) {
        Services.uiLayer.showFloatingText(unit, text, color);
    }
}
