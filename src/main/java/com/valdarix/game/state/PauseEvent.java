package com.valdarix.game.state;

import com.valdarix.Services;
import com.valdarix.j.state.Toggle;
import com.valdarix.session.GameSession;

/**
 * Pauses the running game when run on the UI thread: a watched replay stops playing, a played game
 * gets the pause command.
 */
public final class PauseEvent implements Runnable {
    @Override
    public void run() {
        final GameSession session = Services.currentScene;
        if (session == null) return;
        if (session.isLocal()) {
            session.pauseReplay();
        } else {
            final Toggle command = new Toggle();
            command.enabled = true;
            session.handleCommand(command);
        }
    }
}
