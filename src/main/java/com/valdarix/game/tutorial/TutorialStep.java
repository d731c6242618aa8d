package com.valdarix.game.tutorial;

/**
 * One step of the simulation's tutorial. A step is done when the simulation reports the game event
 * it waits for; the UI shows a handler chosen by the step's exact class.
 */
public abstract class TutorialStep {
    /**
     * The game events a step can wait for, reported through TutorialSequence.report.
     */
    public enum Trigger {
        /** The game was paused, by the player or by a Toggle command. */
        Paused,
        /** The paused game was resumed. */
        Resumed,
        /** A tower was built or replaced a tower; the subject is its TowerType. */
        TowerBuilt,
        /** A wave's creeps started to spawn. */
        WaveStarted,
        /** The last creep of a wave died or left the board. */
        WaveCleared,
        /** An item was equipped to a tower. */
        ItemEquipped,
        /** A tower drank a potion. */
        PotionDrunk,
        /** Cards were transmuted. */
        ItemTransmuted
    }

    private final Trigger trigger;
    private final Object subject;

    protected TutorialStep(Trigger trigger) {
        this(trigger, null);
    }

    /**
     * subject, when not null, must also equal the reported subject.
     */
    protected TutorialStep(Trigger trigger, Object subject) {
        this.trigger = trigger;
        this.subject = subject;
    }

    public final boolean isCompletedBy(Trigger event, Object eventSubject) {
        return event == trigger && (subject == null || subject.equals(eventSubject));
    }
}
