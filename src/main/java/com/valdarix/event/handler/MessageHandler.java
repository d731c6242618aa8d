/*
 * Passes a toggle event's index and enabled flag to the current game's message display.
 */
package com.valdarix.event.handler;

import com.valdarix.game.Profile;
import com.valdarix.j.state.Toggle;

public final class MessageHandler implements EventHandler<Toggle> {
    @Override
    public void handle(Toggle data) {
        Profile.current().game.messages.show(data.index, data.enabled);
    }
}
