/*
 * Shows a text event at its index, using the game captured when this handler was constructed.
 */
package com.valdarix.event.handler;

import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.j.state.Text;

public final class NotificationHandler implements EventHandler<Text> {
    private final Game state = Profile.current().game;

    @Override
    public void handle(Text data) {
        state.messages.show(data.index, data.text);
    }
}
