/*
 * Keeps an ordered stack of screens on one stage and moves between them with transitions. Each
 * stack Entry pairs a screen with the transition that brought it in; pop plays that transition's
 * exit, and popDownTo can pass a removed screen's transition on to the top entry. pop sets
 * transitioning until finishPop runs. While it is set, any push, replace or pop request is stored
 * as the single pending action, the latest replacing earlier ones, and it runs once the pop
 * finishes. Key, touch and mouse events from the stage drive back navigation and focus.
 */
package com.valdarix.ui.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.valdarix.Services;
import com.valdarix.h.listener.ItemListener;
import com.valdarix.h.listener.PairListeners;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.h.listener.ValueListener;
import com.valdarix.h.listener.ValueListeners;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.event.Event;
import com.valdarix.ui.event.KeyEvent;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TextEvent;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.transition.NoOpTransition;
import com.valdarix.ui.transition.PageSlideTransition;
import com.valdarix.ui.transition.Transition;

/**
 * A stack of screens.
 * You can push or pop screens on and off the stack. Every
 * push() call may take an optional transition.
 */
public final class ScreenStack implements ValueListener, ItemListener, TouchListener {
    /**
     * These receive every text event after back handling has run.
     */
    public final ValueListeners keyListeners = new ValueListeners();
    /**
     * Notified with the pair of screens involved after each transition or pop completes.
     */
    public final PairListeners screenListeners = new PairListeners();
    private final Array<Entry> stack = new Array<>();
    private final FocusableActor stage;
    /**
     * Set only by pop and cleared only in finishPop.
     */
    private boolean transitioning;
    /**
     * Holds at most one deferred request. A newer request overwrites it, and pop clears it.
     */
    private Action pending;

    public ScreenStack(FocusableActor stage) {
        this.stage = stage;
        this.stage.onKey.add(this);
        this.stage.onTouch.add(this);
        this.stage.onMouse.add(this);
        // The stage starts at the game's world size, and resize updates it later.
        this.stage.setSize(Services.game.getWorldWidth(), Services.game.getWorldHeight());
        this.stage.setFocus(true);
    }

    public final void push(Screen screen) {
        // Dialogs slide in; any other screen is pushed on top with no visible transition.
        if (screen instanceof MessageDialog) pushDialog((MessageDialog) screen); else pushWithFlag(screen, false);
    }

    public final void pushDialog(MessageDialog screen) {
        pushWhenIdle(screen, new PageSlideTransition(), false);
    }

    public final void pushWithFlag(Screen screen, boolean replace) {
        pushWhenIdle(screen, new NoOpTransition(), replace);
    }

    public final void pushWithTransition(Screen screen, Transition transition) {
        pushWhenIdle(screen, transition, false);
    }

    public final void pushWhenIdle(final Screen screen, final Transition transition, final boolean replace) {
        // A request made during a pop is deferred; otherwise the screen is shown at once.
        if (transitioning) {
            pending = new PushAction(screen, transition, replace);
        } else {
            showScreen(screen, transition, replace);
        }
    }

    public final void replace(Screen screen, Transition transition) {
        if (transitioning) {
            pending = new ReplaceAction(screen, transition);
        } else {
            // popDownTo(2) keeps the bottom and top screens and disposes the rest. It returns true
            // only if it removed any, and in that case the new screen takes the old top's slot
            // instead of going above it. Example: [A, B, C] becomes [A, C], with C carrying B's
            // transition. X then replaces C, giving [A, X], and C is disposed when the transition
            // ends. With two or fewer screens, X is simply pushed.
            showScreen(screen, transition, popDownTo(2));
        }
    }

    private void showScreen(Screen screen, Transition transition, boolean replace) {
        final Screen old = current();
        if (replace) {
            // Replacing needs a non-empty stack. It keeps the transition of the entry being
            // replaced, so a later pop of the new screen exits the way the old screen would have.
            final Entry entry = new Entry(screen, stack.peek().transition);
            stack.set(stack.size - 1, entry);
        } else {
            final Entry entry = new Entry(screen, transition);
            stack.add(entry);
        }
        stage.add(screen);
        // The new screen is attached to the stage, created, sized to the world and then entered,
        // in that order.
        screen.onCreate();
        screen.resize((int) Services.game.getWorldWidth(), (int) Services.game.getWorldHeight());

        screen.onEnter(transition);
        if (old != null) {
            old.onCoverChange(transition, false);
            // The covered screen stops taking input until its transition finishes.
            old.setInteractive(false);
        }
        if (replace) {
            // On replace the old screen has already left the stack, so it is disposed once the
            // transition completes.
            transition.enter(old, screen, this::finishTransitionAndDispose);
        } else {
            transition.enter(old, screen, this::finishTransition);
        }
    }

    public final void popIfCurrent(Screen screen) {
        // Nothing happens unless the screen is on top, so a stale request cannot pop a different
        // screen.
        if (current() == screen) {
            if (transitioning) {
                pending = new PopAction(screen);
            } else {
                pop();
            }
        }
    }

    public final void popWithCleanup() {
        if (stack.size <= 1) {
            return;
        }
        // Example: [A, B, C, D] becomes [A, D] and then [A], with D leaving through B's
        // transition.
        popDownTo(2);
        pop();
    }

    public final void pop() {
        // The bottom screen is never popped.
        if (stack.size <= 1) {
            return;
        }
        transitioning = true;
        // Starting a pop drops any deferred request.
        pending = null;
        final Entry entry = stack.pop();
        final Screen old = entry.screen;
        final Screen screen = current();
        // A blocking transition detached the revealed screen when it was covered. It is re-added
        // at the old screen's child index, which places it underneath the old screen.
        if (entry.transition.isBlocking() && (screen.getParent() == null)) {
            stage.add(screen, stage.getChildIndex(old));
        }
        screen.resize((int) Services.game.getWorldWidth(), (int) Services.game.getWorldHeight());

        screen.onEnter(entry.transition);
        old.onCoverChange(entry.transition, true);
        old.setInteractive(false);
        screen.setInteractive(true);
        // The exit plays the transition stored with the popped entry, not the one that brought in
        // the screen now on top.
        entry.transition.exit(entry.screen, screen, this::finishPop);
    }

    public final void removeScreen(Screen screen) {
        int count = 0;
        boolean found = false;
        // Counts the entries above the given screen, walking down from the top. Example: [A, B, C,
        // D] with B gives 2, so C and D are popped and B ends up on top. If the screen is already
        // on top nothing happens. If it is absent, the count equals the stack size and only the
        // top is popped.
        for (int i = stack.size - 1; i >= 0; i--) {
            final Entry entry = stack.get(i);
            if (entry.screen == screen) {
                found = true;
                break;
            }
            count++;
        }
        if (count > 0) {
            if (found) {
                popScreens(count);
            } else {
                pop();
            }
        }
    }

    public final void popScreens(int count) {
        // Removes count - 1 screens below the top, then pops the top with the transition of the
        // lowest screen removed. Example: with 4 screens and count 2, the stack shrinks to 3 and
        // then pop leaves 2.
        popDownTo(stack.size - count + 1);
        pop();
    }

    private void finishTransition(Screen from, Screen to, Transition transition) {
        if (from != null) {
            // Input is restored so the screen works once it is uncovered later. A blocking
            // transition also detaches it from the stage until pop re-adds it.
            from.setInteractive(true);
            if (transition.isBlocking()) {
                from.removeFromParent();
            }
            from.onExit(transition);
        }
        to.onResume();
        screenListeners.dispatchPair(from, to);
    }

    private void finishTransitionAndDispose(Screen from, Screen to, Transition transition) {
        finishTransition(from, to, transition);
        if (from != null) {
            from.dispose();
        }
    }

    private void finishPop(Screen from, Screen to, Transition transition) {
        to.setInteractive(true);
        if (from != null) {
            // The popped screen leaves the stage and is disposed for good.
            from.removeFromParent();
            from.onExit(transition);
            from.dispose();
        }
        to.onResume();
        screenListeners.dispatchPair(from, to);
        // Cleared before the pending action runs, so that action takes effect directly instead of
        // being deferred again.
        transitioning = false;

        // Run the action that was deferred while transitioning.
        if (pending != null) {
            pending.run();
            // Cleared after running so the same request is not repeated.
            pending = null;
        }
    }

    public final void resize(int width, int height) {
        stage.setSize(width, height);
        // Screens below the top are resized too, so they have the right size when revealed.
        for (Entry entry : stack) {
            entry.screen.resize(width, height);
        }
    }

    public final Screen current() {
        Entry entry;
        // Returns null for an empty stack.
        if (stack.size <= 0 || ((entry = stack.peek()) == null)) {
            return null;
        }
        return entry.screen;
    }

    public final Screen previous() {
        Entry entry;
        // Returns null when fewer than two screens are stacked.
        if (stack.size <= 1 || ((entry = stack.get(stack.size - 2)) == null)) {
            return null;
        }
        return entry.screen;
    }

    public final void disposeAll() {
        // Screens are disposed from the top down. Afterwards the stack stops listening to the
        // stage's input.
        for (int i = stack.size - 1; i >= 0; i--) {
            final Screen screen = stack.get(i).screen;
            screen.dispose();
        }
        stack.clear();
        stage.onKey.remove(this);
        stage.onTouch.remove(this);
        stage.onMouse.remove(this);
    }

    public final void refresh() {
        for (Entry entry : stack) {
            // Screens that a blocking transition has detached are skipped.
            if (entry.screen.getParent() != null) {
                entry.screen.onRefresh();
            }
        }
    }

    private void handleBack(Event event) {
        final Screen screen;
        // Only the top screen reacts, and only if it allows back. With one screen left, the back
        // key exits the application instead.
        if (isBackKey(event) && ((screen = current()) != null) && screen.allowsBack()) {
            if (stack.size > 1) {
                popIfCurrent(screen);
            } else {
                Gdx.app.exit();
            }
        }
    }

    private static boolean isBackKey(Event event) {
        // Android's back key and the desktop backspace key arrive as text events. A KeyEvent
        // carrying Input.Buttons.BACK counts only on desktop. Every other event returns false.
        if (event instanceof TextEvent) {
            final TextEvent textEvent = (TextEvent) event;
            if (textEvent.keyCode == Input.Keys.BACK) {
                return Gdx.app.getType() == Application.ApplicationType.Android;
            } else if (textEvent.keyCode == Input.Keys.BACKSPACE) {
                return Gdx.app.getType() == Application.ApplicationType.Desktop;
            }
        } else if (event instanceof KeyEvent) {
            final KeyEvent keyEvent = (KeyEvent) event;
            if (keyEvent.keyCode == Input.Buttons.BACK) {
                return Gdx.app.getType() == Application.ApplicationType.Desktop;
            }
        }
        return false;
    }

    private boolean popDownTo(int size) {
        // Returns false and changes nothing when the stack already holds size entries or fewer.
        if (stack.size <= size) {
            return false;
        }
        Transition transition = null;
        while (stack.size > size) {
            // Each pass removes the entry just below the top, so the top screen stays while the
            // screens beneath it are removed.
            final Entry entry = stack.removeIndex(stack.size - 2);
            entry.screen.removeFromParent();
            entry.screen.dispose();
            transition = entry.transition;
        }
        if (transition != null) {
            final Screen newScreen = stack.peek().screen;
            final Entry newEntry = new Entry(newScreen, transition);
            // The top entry is rebuilt with the last transition removed, which belonged to the
            // lowest screen removed.
            stack.set(stack.size - 1, newEntry);
        }
        return true;
    }

    @Override
    public void onValue(TextEvent event) {
        // Back is handled before the listeners get the event, so they still receive it after a pop
        // has started.
        handleBack(event);
        keyListeners.dispatchValue(event);
    }

    @Override
    public void onItem(KeyEvent event) {
        handleBack(event);
    }

    @Override
    public void onTouch(TouchEvent event) {
        if (event.phase == Phase.Begin) {
            // The start of any touch returns keyboard focus to the stage.
            stage.setFocus(true);
        }
    }

    /**
     * The shape of the completion callbacks handed to transitions; finishTransition,
     * finishTransitionAndDispose and finishPop match it.
     */
    public interface Callback {
        void onComplete(Screen from, Screen to, Transition transition);
    }

    /**
     * Pairs a screen with the transition that showed it; pop later plays that transition's exit.
     */
    static final class Entry {
        public final Screen screen;
        public final Transition transition;

        private Entry(Screen screen, Transition transition) {
            this.screen = screen;
            this.transition = transition;
        }
    }

    interface Action {
        void run();
    }

    final class PushAction implements Action {
        private Screen screen;
        private Transition transition;
        private boolean replace;

        public PushAction(Screen screen, Transition transition, boolean replace) {
            this.screen = screen;
            this.transition = transition;
            this.replace = replace;
        }

        @Override
        public final void run() {
            // Goes back through pushWhenIdle, so the request is deferred again if another pop is
            // running.
            pushWhenIdle(this.screen, this.transition, this.replace);
        }
    }

    final class ReplaceAction implements Action {
        private Screen screen;
        private Transition transition;

        public ReplaceAction(Screen screen, Transition transition) {
            this.screen = screen;
            this.transition = transition;
        }

        @Override
        public final void run() {
            replace(this.screen, this.transition);
        }
    }

    final class PopAction implements Action {
        private Screen screen;

        public PopAction(Screen screen) {
            this.screen = screen;
        }

        @Override
        public final void run() {
            popIfCurrent(this.screen);
        }
    }
}
