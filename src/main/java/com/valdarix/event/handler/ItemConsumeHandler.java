/*
 * Adds a consumable potion to a room's bag while the room still has potion uses left, spending one
 * use per potion added.
 */
package com.valdarix.event.handler;

import com.valdarix.game.Profile;
import com.valdarix.event.model.potion.ConsumablePotion;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.event.model.room.Position;
import com.valdarix.event.service.Board;
import com.valdarix.j.state.PotionRef;

public final class ItemConsumeHandler implements EventHandler<PotionRef> {
    private final Board manager = Profile.current().placement;

    @Override
    public void handle(PotionRef data) {
        if (data.potion == null) return;

        Position room = manager.roomAt(data.index);
        if (room == null) return;

        if (room.potionsLeft <= 0) return;

        Potion potion = data.potion.getCard();
        if (!(potion instanceof ConsumablePotion)) return;

        // A potion already in the bag is rejected before anything changes, so it costs no use. The
        // count is lowered only after a successful add.
        if (room.bag.contains(data.potion)) return;

        room.bag.add(data.potion, true);
        --room.potionsLeft;
    }
}
