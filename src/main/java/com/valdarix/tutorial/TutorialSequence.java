package com.valdarix.tutorial;

import com.valdarix.events.PayloadListener;
import com.valdarix.events.ReadyListener;
import com.valdarix.game.tutorial.TutorialStep;

import java.util.List;
import java.util.concurrent.Executor;

import org.event.listener.ListenerList;

/**
 * The tutorial's progress inside the simulation: its steps in order and the current one. The
 * simulation reports game events with report; when they complete the current step, the ready
 * listeners and then, unless the sequence is finished, the payload listeners with the next step
 * are called through the dispatcher (the UI thread's task queue).
 */
public final class TutorialSequence {
    public final Events events = new Events();
    public final ReadyListeners listeners = new ReadyListeners();
    private final Executor dispatcher;
    private final List<TutorialStep> steps = List.of(
            new WaveStartStep(), new HeroAddedStep(), new ReadyStep(), new EventStep(),
            new AbilityStep(), new CreepAddedStep(), new LevelStep(), new SpecialEventStep(),
            new SpeedTowerStep(), new SpecialLevelStep(), new BonusEventStep(), new TowerAddedStep(),
            new BonusLevelStep(), new RewardEventStep(), new ItemCollectStep(), new LevelStepAlt());
    private int index;

    public TutorialSequence(Executor dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean isFinished() {
        return index >= steps.size();
    }

    /**
     * The step waiting for its event, or null once the sequence is finished.
     */
    public TutorialStep getCurrent() {
        return isFinished() ? null : steps.get(index);
    }

    /**
     * Called by the simulation (under the sim lock) for each game event; subject is the event's
     * detail (the TowerType for TowerBuilt) or null.
     */
    public void report(TutorialStep.Trigger event, Object subject) {
        if (isFinished() || !getCurrent().isCompletedBy(event, subject)) {
            return;
        }
        index++;
        final TutorialStep next = getCurrent();
        dispatcher.execute(() -> {
            for (ReadyListener listener : listeners.entries) {
                listener.onReady();
            }
            if (next != null) {
                for (PayloadListener listener : events.listeners) {
                    listener.onPayload(next);
                }
            }
        });
    }

    public static final class Events {
        public final ListenerList<PayloadListener> listeners = new ListenerList<>();
    }

    public static final class ReadyListeners {
        public final ListenerList<ReadyListener> entries = new ListenerList<>();
    }
}
