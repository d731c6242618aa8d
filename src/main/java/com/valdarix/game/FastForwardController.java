package com.valdarix.game;

import com.valdarix.game.Game;
import com.valdarix.events.IndexListener;
import com.valdarix.events.LevelListener;
import com.valdarix.simulation.events.PauseListener;

/**
 * Runs the game unpaused until the next index or level event, then pauses it again.
 */
public final class FastForwardController implements PauseListener, IndexListener, LevelListener {
    /**
     * Watching leaves a pause in place. FastForward undoes it at once.
     */
    enum FastForwardState {
        Watching,
        FastForward;
    }

    private final Game game;
    private FastForwardState state = FastForwardState.Watching;
    private int countdown;

    public FastForwardController(Game game) {
        this.game = game;

        // Always listen for level events.
        game.eventBus.levelBus.add(this); // Never removed.
    }

    /**
     * Start fast forwarding.
     */
    public final void fastForward() {
        // Without an enabled speed option the request is ignored and the state stays unchanged.
        if (game.speedOption == null || !game.speedOption.isEnabled()) return;

        synchronized (game.lock) {
            state = FastForwardState.FastForward;
            // Before the last level, a pause event ends the run. At the last level, a countdown of
            // 100 is used instead.
            if (game.levels.getCurrent() < game.levels.getTotal()) {
                game.eventBus.pauseBus.add(this);
                unpauseGame();
            } else {
                // Stop after a number of index events instead.
                countdown = 100;
                game.eventBus.indexBus.add(this); // Removed again when the countdown runs out.
                unpauseGame();
            }
        }
    }

    private void unpauseGame() {
        game.speedControl.setPaused(false);
    }

    private void pauseGame() {
        game.speedControl.setPaused(true);
    }

    @Override
    public final void onPauseChanged(int index, boolean pause) {
        // While fast forwarding every pause is undone. While watching every unpause is turned back
        // into a pause.
        if (pause) {
            // Undo any pause.
            unpauseGame();
        } else if (state == FastForwardState.Watching) {
            // Pause game at next break, if we want to watch.
            pauseGame();
        }
    }

    @Override
    public final void onIndex(int index) {
        game.eventBus.indexBus.remove(this);
        state = FastForwardState.Watching;
        pauseGame();
    }

    @Override
    public final void onLevel(int index) {
        // The check uses <= 0, so a countdown already at or below zero stops on the very next
        // level event.
        if (--countdown <= 0) {
            game.eventBus.pauseBus.remove(this);
            state = FastForwardState.Watching;
            pauseGame();
        }
    }
}
