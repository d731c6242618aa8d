package com.valdarix.simulation;

import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.action.Action;
import com.valdarix.game.replay.LostFramesException;
import com.valdarix.game.replay.ReplaySource;
import com.valdarix.game.replay.data.ReplayHeader;
import com.valdarix.j.state.Component;
import com.valdarix.j.state.Inventory;
import com.valdarix.j.state.Marker;
import com.valdarix.simulation.control.ReplayTurnCounter;
import com.valdarix.simulation.speed.SpeedControl;
import com.valdarix.simulation.systems.CoreSystem;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Runs one game on its own thread: a turn every 0.1 s of game time, taking the local player's
 * commands and recording them. A watched replay takes its turns from the recording instead and
 * plays at the replay's speed.
 */
public final class SimulationThread {
    /**
     * Without commands, a marker is recorded this often and at the end, so a restored game loses
     * little and a replay reaches the end.
     */
    private static final int markerTurns = 100;

    private final String name;
    private final SimState ctx;
    private volatile boolean running;
    private Thread thread;
    private int lastRecorded;

    public SimulationThread(String name, SimState ctx) {
        this.name = name;
        this.ctx = ctx;
    }

    /**
     * Starts a new game: records the header, runs the setup turns and then plays on. Without a
     * header the game is a watched replay, whose turns all come from the recording.
     */
    public void start(com.valdarix.j.state.Profile header, Inventory inventory) {
        launch(() -> {
            if (header != null) {
                final ReplayHeader replayHeader = new ReplayHeader();
                replayHeader.version = ctx.version;
                replayHeader.width = ctx.playerProvider.getPlayerId();
                replayHeader.height = ctx.playerProvider.getPlayerCount();
                replayHeader.compressed = ctx.autoStart;
                ctx.recorder.writeHeader(replayHeader);
                runTurn(1, singleAction(1, header, 0), 0);
                runTurn(2, singleAction(2, inventory, 0), 0);
            } else if (ctx.turnCounter instanceof ReplayTurnCounter) {
                ctx.replayPlayer = new SpeedControl();
                ctx.game.speedControl = ctx.replayPlayer;
                ctx.game.speedOption.setEnabled(true);
                ctx.game.eventBus.pauseBus.add(ctx.replayPlayer);
                while (ctx.turnCounter.getTurn() < 2 && nextTurn()) {
                    // The setup turns run at once, so the map is known when loading finishes.
                }
            } else {
                throw new IllegalStateException("Neither a game header nor a replay to start from");
            }
            ctx.sceneConfig.fire(b -> b.initializedListeners, l -> l.onGameInitialized());
        });
    }

    /**
     * Restores a game: the task runs on the simulation thread and may replay recorded turns; then
     * the game plays on from the last replayed turn.
     */
    public void start(Consumer<SimulationThread> restore) {
        launch(() -> {
            restore.accept(this);
            lastRecorded = ctx.turnCounter.getTurn();
            ctx.gameState.getContext().retries++;
            ctx.sceneConfig.fire(b -> b.loadedListeners, l -> l.onGameLoaded());
        });
    }

    /**
     * Replays the recorded turns up to and including untilTurn at once, without recording them.
     * Only to be called from the restore task.
     *
     * @param requireEnd whether the recording must reach the end of the game
     * @throws LostFramesException with the last turn read whole when the save was cut short before
     * untilTurn, so the player may choose to go on from there
     */
    public void replay(ReplaySource source, int untilTurn, boolean requireEnd) {
        ctx.coreSystem.replay(ctx, source, untilTurn, requireEnd);
        if (source.isCut() && ctx.turnCounter.getTurn() < untilTurn) throw new LostFramesException(ctx.turnCounter.getTurn());
    }

    /**
     * Stops the game; the thread records the end of the game and ends. Waits for it unless called
     * while holding the simulation lock.
     */
    public void stop() {
        running = false;
        if (thread == null || thread == Thread.currentThread()) return;
        thread.interrupt();
        if (!Thread.holdsLock(ctx.playerProfile)) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void launch(Runnable setup) {
        running = true;
        thread = new Thread(() -> {
            Profile.activate(ctx);
            try {
                setup.run();
                play();
                // A game left before its end keeps every turn played, so it resumes where it was left.
                final int turn = ctx.turnCounter.getTurn();
                if (turn > lastRecorded) recordMarker(turn, ctx.playerProvider != null ? ctx.playerProvider.getPlayerId() : 1);
                ctx.recorder.close();
            } catch (Throwable t) {
                running = false;
                if (ctx.logger != null) ctx.logger.error(name, "Simulation failed at turn " + ctx.turnCounter.getTurn(), t);
                ctx.sceneConfig.fire(b -> b.errorListeners, l -> l.onGameError(t));
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Plays turns in real time until stopped, until the game ended or until a watched replay ran
     * out of turns.
     */
    private void play() {
        long next = System.nanoTime();
        while (running && !ctx.gameState.getContext().ended) {
            final SpeedControl playback = ctx.replayPlayer;
            if (playback != null && playback.isPaused()) {
                sleep(20_000_000L);
                next = System.nanoTime();
                continue;
            }
            final float speed = ctx.gameState.getContext().gameSpeed * (playback != null ? playback.getSpeedFactor() : 1f);
            next += (long) (CoreSystem.tickSeconds * 1e9f / Math.max(0.1f, speed));
            final long wait = next - System.nanoTime();
            if (wait > 0) sleep(wait);
            else if (wait < -1_000_000_000L) next = System.nanoTime();
            if (running && !nextTurn()) break;
        }
        if (ctx.replayPlayer != null) ctx.replayPlayer.finish();
    }

    /**
     * Runs the next turn with the commands the turn counter hands out, and records them.
     *
     * @return false when no turn follows
     */
    private boolean nextTurn() {
        final int player = ctx.playerProvider != null ? ctx.playerProvider.getPlayerId() : 1;
        final List<Action> actions = ctx.turnCounter.next(ctx.timer, player);
        if (actions == null) return false;
        runTurn(ctx.turnCounter.getTurn(), actions, player);
        return true;
    }

    private void runTurn(int tick, List<Action> actions, int player) {
        ctx.coreSystem.step(ctx, tick, actions);
        ctx.turnCounter.setTurn(tick);
        if (isRecorded(actions)) {
            ctx.recorder.writeCommands(tick, actions, player);
            lastRecorded = tick;
        } else if (tick - lastRecorded >= markerTurns || ctx.gameState.getContext().ended) {
            recordMarker(tick, player);
        }
    }

    /** A marker changes nothing; it only saves how far the game went. */
    private void recordMarker(int tick, int player) {
        final Marker marker = new Marker();
        marker.enabled = true;
        ctx.recorder.writeCommands(tick, singleAction(tick, marker, player), player);
        lastRecorded = tick;
    }

    /** Only commands that change the game are recorded; active ones are local. */
    private static boolean isRecorded(List<Action> actions) {
        for (Action action : actions) {
            for (Component component : action.components) {
                if (!component.active) return true;
            }
        }
        return false;
    }

    private static List<Action> singleAction(int tick, Component command, int player) {
        final Action action = new Action();
        action.tick = tick;
        action.index = 1;
        action.player = player;
        action.components.add(command);
        return Collections.singletonList(action);
    }

    private void sleep(long nanos) {
        try {
            Thread.sleep(nanos / 1_000_000L, (int) (nanos % 1_000_000L));
        } catch (InterruptedException e) {
            running = false;
        }
    }
}
