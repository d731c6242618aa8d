/*
 * Adds gold to the room and tells its gold-drop listeners, then floats "+amount" over the tower
 * when floating texts are on.
 */
package com.valdarix.event.logic;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.unit.Tower;
import com.valdarix.simulation.listeners.GoldDropListener;

/**
 * Pays gold to a player, shown above the tower it came from.
 */
public class Reward {
    public strictfp void reward(Position room, Tower tower, int amount) {
        room.gold += amount;
        // Runs after the addition, so each listener gets the new total along with the amount.
        for (GoldDropListener listener : room.signals.goldDrop) listener.onGoldDrop(amount, room.gold);
        final Game game = Profile.current().game;
        if (game.floatingTexts.isEnabled()) {
            game.showText(tower, "+" + amount);
        }
    }
}
