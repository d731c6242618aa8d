package com.valdarix.game.unit.decoration;

import com.valdarix.game.model.Unit;

/**
 * A static decoration on the board, placed at its tile.
 */
public strictfp class DecorationModel extends Unit {
    public DecorationModel(float x, float y) {
        setX(x);
        setY(y);
    }
}
