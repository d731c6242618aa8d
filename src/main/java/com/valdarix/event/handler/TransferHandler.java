/*
 * Handles one room handing a card to another. A transfer goes through only when the two rooms
 * differ and both exist. The source must have transfers left, both rooms must have a bag for the
 * group, and the card must be transferable and absent from the target's bag. It must also be found
 * by the source bag against the target's bag. From version 25 each transfer spends one of the
 * source's uses. The outcome adds an accepted or blocked ability to the source, and an
 * announcement can appear in every room.
 */
package com.valdarix.event.handler;

import com.valdarix.game.Card;
import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.collection.CardCollection;
import com.valdarix.event.model.ability.TransferAccepted;
import com.valdarix.event.model.ability.TransferBlocked;
import com.valdarix.event.model.room.Position;
import com.valdarix.event.service.Board;
import com.valdarix.j.state.TargetRef;
import com.valdarix.event.util.NameFormatter;

public final class TransferHandler implements EventHandler<TargetRef> {
    private final Game state = Profile.current().game;
    private final Board manager = Profile.current().placement;
    private final NameFormatter nameFormatter = Profile.current().nameFormatter;

    @Override
    public void handle(TargetRef data) {
        // Same-room transfers are rejected before any room lookup.
        if (data.index == data.rank) return;

        Position source = manager.roomAt(data.index);
        if (source == null) return;

        if (source.transfersLeft <= 0) return;

        Position target = manager.roomAt(data.rank);
        if (target == null) return;

        // check data
        CardCollection sourceBag = source.getBag(data.group);
        if (sourceBag == null) return;

        CardCollection targetBag = target.getBag(data.group);
        if (targetBag == null) return;

        if (!data.member.getCard().isTransferable()) return;
        if (targetBag.contains(data.member)) return;

        Card fulfilledCard = sourceBag.find(targetBag, data.member);
        if (fulfilledCard == null) return;

        // Before version 25, transfersLeft is never lowered here, so the limit checked above does
        // not shrink.
        if (Profile.current().version >= 25) {
            source.transfersLeft--;
            source.pool.update(source);
        }

        // The found card's accepted state decides which of the two abilities the source gets.
        if (fulfilledCard.isAccepted()) {
            source.createAbility(TransferAccepted.class);
        } else {
            source.createAbility(TransferBlocked.class);
        }

        if (state.floatingTexts.isEnabled()) {
            // Read as "<source> transferred <member> to <target>.", shown in every room only while
            // floating texts are enabled.
            String notification = nameFormatter.format(source) + " transferred " + nameFormatter.format(data.member) + " to " + nameFormatter.format(target) + ".";
            manager.forEachRoom(room -> state.showPositionText(room, notification));
        }
    }
}
