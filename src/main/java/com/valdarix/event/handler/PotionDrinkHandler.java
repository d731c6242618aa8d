package com.valdarix.event.handler;

import com.valdarix.event.model.room.Position;
import com.valdarix.event.service.Board;
import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.game.unit.Tower;
import com.valdarix.j.state.PotionSlot;

public final class PotionDrinkHandler implements EventHandler<PotionSlot> {
    private final SimState state = Profile.current();
    private final Board manager = Profile.current().placement;

    @Override
    public void handle(PotionSlot data) {
        Position room = manager.roomAt(data.index);
        if (room == null) return;

        // duration and stacks are the tower's board cell.
        Tower tower = state.units.getTower(room, data.duration, data.stacks);
        if (tower == null) return;

        // One potion card of the room's deck is drunk; a permanent slot drinks every copy.
        int drunk = 0;
        while ((drunk == 0 || data.permanent) && !tower.isRemoved() && room.potions.take(data.potion, false, false) != null) {
            tower.drink(data.potion.create());
            drunk++;
        }
        if (drunk > 0) state.tutorial.report(TutorialStep.Trigger.PotionDrunk, data.potion);
    }
}
