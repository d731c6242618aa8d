/*
 * Removes a tower found by room index and a min and max range. The tower is hidden and taken out
 * of the room, then its owner is rewarded with the sell price. Its empty listeners are notified,
 * and finally it is removed from the board's units.
 */
package com.valdarix.event.handler;

import com.valdarix.game.Profile;
import com.valdarix.events.EmptyListener;
import com.valdarix.event.logic.Reward;
import com.valdarix.game.model.Unit;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.unit.Tower;
import com.valdarix.event.service.Board;
import com.valdarix.j.state.Pair;

public final class UnitDeathHandler implements EventHandler<Pair> {
    private final Board manager = Profile.current().placement;
    private final Reward rules = Profile.current().rewards;

    /**
     * Refunds 80 percent of cost, rounded to the nearest whole number. For example, a cost of 125
     * gives 100, and a cost of 7 gives 5.6, which rounds to 6.
     */
    public static strictfp int sellPrice(Tower tower) {
        return StrictMath.round(0.8f * tower.getCost());
    }

    @Override
    public void handle(Pair data) {
        Position room = manager.roomAt(data.index);
        if (room == null) return;
        
        Tower tower = manager.findTower(data.index, data.min, data.max);
        if (tower == null) return;

        tower.hide();

        Board.removeTower(room, tower);

        rules.reward(room, tower, sellPrice(tower));
        for (EmptyListener l : tower.emptyListeners) { l.onEmpty(); }

        manager.removeUnit((Unit) tower);
    }
}
