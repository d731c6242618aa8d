package com.valdarix.event.handler;

import com.valdarix.event.model.room.Position;
import com.valdarix.event.service.Board;
import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.simulation.items.LightbringerItem;
import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.j.state.ItemSlot;

public final class ItemEquipHandler implements EventHandler<ItemSlot> {
    private final SimState state = Profile.current();
    private final Board manager = Profile.current().placement;
    private final TowerBuildHandler builder = new TowerBuildHandler();

    @Override
    public void handle(ItemSlot data) {
        Position room = manager.roomAt(data.index);
        if (room == null) return;

        // quantity and cost are the tower's board cell, limit the item slot.
        Tower tower = state.units.getTower(room, data.quantity, data.cost);
        if (tower == null || data.limit < 0 || data.limit >= tower.getSlotCount()) return;

        Item previous = tower.getItem(data.limit);
        // A null item drops the slot's item. Equipping takes the card out of the room's item deck,
        // and the item it replaces goes back there, unless it breaks on removal (Lightbringer).
        if (data.item == null) {
            if (previous == null) return;
        } else {
            if (previous != null && previous.getFlag() == data.item) return;
            if (room.items.take(data.item, false, false) == null) return;
        }

        tower.setItem(data.limit, data.item != null ? data.item.create() : null, false);
        if (previous != null && !(previous instanceof LightbringerItem)) room.items.add(previous.getFlag(), false);
        // Without his sword, Lucifer becomes a fallen angel.
        if (previous instanceof LightbringerItem && tower.getTowerType() == TowerType.Lucifer) {
            builder.build(room, tower, TowerType.LuciferFallen, data.quantity, data.cost);
        }
        if (data.item != null) state.tutorial.report(TutorialStep.Trigger.ItemEquipped, data.item);
    }
}
