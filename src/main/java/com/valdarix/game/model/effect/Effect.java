package com.valdarix.game.model.effect;

import com.valdarix.game.model.quest.Stage;

/**
 * The progress of one quest that a player brings into a game (Inventory.effects).
 */
public final class Effect {
    public Stage stage;
    public int amount;
}
