/*
 * Ends a turn by spending at most one consumable for energy, chosen by mode. Fast-forward uses the
 * fast item, auto-play uses the auto item, and normal play tries the primary item and then the
 * secondary item. When normal play has neither, turns advance by 5. Nothing happens while an
 * action is pending. Only normal play reaches the message update at the end.
 */
package com.valdarix.event.handler;

import com.valdarix.game.Game;
import com.valdarix.game.SimState;
import com.valdarix.game.Profile;
import com.valdarix.event.bonus.Consumable;
import com.valdarix.event.service.Settings;
import com.valdarix.j.state.Placeholder;

public final class TurnEndHandler implements EventHandler<Placeholder> {
    private final Game state = Profile.current().game;
    private final Settings settings = Profile.current().settings;
    /**
     * Captured at construction, while the final check reads the version at call time.
     */
    private final int level = Profile.current().version;

    /**
     * Adds the item's energy value before consume() runs, then refreshes the HUD.
     */
    public static strictfp void applyItem(SimState current, Consumable item) {
        current.energy += item.energyValue();
        item.consume();
        current.game.hud.refresh();
    }

    @Override
    public void handle(Placeholder data) {
        SimState current = Profile.current();

        // do not handle when await state
        if (current.pendingAction != null) return;

        if (settings.current().fastForward) {
            if (current.fastItem != null) {
                // The fast item's energy is counted twice: once into the turn bonus and again into
                // energy through applyItem.
                settings.current().turnBonus += current.fastItem.energyValue();
                applyItem(current, current.fastItem);
            }

            return;
        }

        if (settings.current().autoPlay) {
            if (current.autoItem != null) applyItem(current, current.autoItem);

            return;
        }

        if (current.primaryItem != null) {
            applyItem(current, current.primaryItem);
        } else if (current.secondaryItem != null) {
            applyItem(current, current.secondaryItem);
        } else {
            // Only versions 12 through 15 grant the flat 5 energy when no item is available.
            if (level > 11 && level < 16) {
                current.energy += 5f;
                current.game.hud.refresh();
            }

            state.turns.advance(5);
        }

        if (Profile.current().version >= 18) {
            Profile.current().game.messages.show(data.index, false);
        }
    }
}
