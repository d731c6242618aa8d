package com.valdarix.game;

/**
 * Static access to the simulation state that is current on the calling thread. Abilities, cards
 * and event handlers read their services from it while they are built, so a state must be active
 * around their construction. A thread inherits the state that its creator had active when it was
 * started; the fallback is an empty state without a game.
 */
public final class Profile {
    private static final InheritableThreadLocal<SimState> current = new InheritableThreadLocal<SimState>() {
        @Override
        protected SimState initialValue() {
            return new SimState();
        }
    };

    private Profile() {
    }

    /**
     * @return The current state, never null.
     */
    public static SimState getInstance() {
        return current.get();
    }

    /**
     * @return The current state, never null.
     */
    public static SimState current() {
        return current.get();
    }

    /**
     * Makes state current on this thread. null deactivates.
     */
    public static void activate(SimState state) {
        if (state == null) {
            deactivate();
        } else {
            current.set(state);
        }
    }

    /**
     * Drops this thread's state; the next access gets an empty state without a game.
     */
    public static void deactivate() {
        current.remove();
    }
}
