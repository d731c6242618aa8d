/*
 * Routes input events to the FocusableActor widgets under this root. Touches are offered top-down
 * to actors that pass isTouchHit. Two maps keyed by touch id remember the hovered and pressed
 * actor for each pointer, through weak references. Scroll events go to that id's hovered actor,
 * and text goes to the focused element or the root itself. Key events go bottom-up to actors that
 * have onMouse listeners.
 */
package com.valdarix.h.ui;

import com.valdarix.ui.event.Event;
import com.valdarix.ui.event.KeyEvent;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.ScrollEvent;
import com.valdarix.ui.event.TextEvent;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.h.listener.ItemListener;
import com.valdarix.h.listener.EventListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class InputDispatcher extends FocusableActor {
    /**
     * Reused scratch event for the synthetic Lost notice, so one is not allocated per touch.
     */
    private final TouchEvent touchEvent = new TouchEvent();
    private final Map<Long, WeakReference<FocusableActor>> pressedTargets = new HashMap<>();
    private final Map<Long, WeakReference<FocusableActor>> hoveredTargets = new HashMap<>();

    public final void dispatch(Event event) {
        if (event instanceof TouchEvent) {
            final TouchEvent touch = (TouchEvent) event;
            if (touch.phase == Phase.Hover) {
                final FocusableActor hovered = findHovered(touch.id);

                // On a hit, the previous hovered actor gets hover false before the new one gets
                // hover true, even when both are the same actor. The hit actor also receives the
                // touch itself.
                visitTopDown(FocusableActor.class, actor -> {
                    if (isTouchHit(actor, touch)) {
                        if (hovered != null) {
                            hovered.onHover.dispatchHover(hovered, false);
                        }

                        hoveredTargets.put(touch.id, new WeakReference<>(actor));
                        actor.onHover.dispatchHover(actor, true);
                        actor.onTouch.dispatchTouch(touch);
                        return true;
                    } else {
                        // Only the recorded hovered actor loses its map entry and gets hover false
                        // when the touch misses it.
                        if (actor == hovered) {
                            hoveredTargets.remove(touch.id);
                            actor.onHover.dispatchHover(actor, false);
                        }

                        return false;
                    }
                });
            } else {
                final FocusableActor pressed = findPressed(touch.id);

                visitTopDown(FocusableActor.class, actor -> {
                    if (isTouchHit(actor, touch)) {
                        // An End removes the entry after it was set, so the next touch with this
                        // id starts with no pressed actor, while the hit actor still gets the End
                        // event.
                        if (actor != pressed) pressedTargets.put(touch.id, new WeakReference<>(actor));
                        if (touch.phase == Phase.End) pressedTargets.remove(touch.id);
                        actor.onTouch.dispatchTouch(touch);
                        return true;
                    } else {
                        if (actor == pressed) pressedTargets.remove(touch.id);
                        return false;
                    }
                });

                // The previously pressed actor no longer owns this touch
                if (pressed != null && pressed != findPressed(touch.id)) {
                    touch.copyTo(touchEvent);
                    touchEvent.phase = Phase.Lost;

                    pressed.onTouch.dispatchTouch(touchEvent);
                }
            }
        } else if (event instanceof ScrollEvent) {
            final ScrollEvent scroll = (ScrollEvent) event;
            final FocusableActor hovered = findHovered(scroll.id);

            if (hovered != null) {
                // Sets the event target so listeners know which actor the scroll was routed to.
                scroll.target = hovered;
                for (EventListener listener : hovered.onScroll) {
                    listener.onEvent(scroll);
                }
            }
        } else if (event instanceof TextEvent) {
            final TextEvent text = (TextEvent) event;
            if (FocusableActor.getFocusedElement() != null) {
                FocusableActor.getFocusedElement().onKey.dispatchValue(text);
            } else {
                onKey.dispatchValue(text);
            }
        } else if (event instanceof KeyEvent) {
            final KeyEvent key = (KeyEvent) event;

            // An actor with at least one onMouse listener hands the key to every one of them, and
            // the visitor returns true for it.
            visitBottomUp(FocusableActor.class, actor -> {
                if (actor.onMouse.size() > 0) {
                    for (ItemListener listener : actor.onMouse) {
                        listener.onItem(key);
                    }
                    return true;
                }

                return false;
            });
        }
    }

    /**
     * All four checks must pass, and hitTest runs last, only for touchable, visible, interactive
     * actors.
     */
    private static boolean isTouchHit(FocusableActor actor, TouchEvent event) {
        return actor.isTouchable() &&
                actor.isVisibleCombined() &&
                actor.isInteractiveCombined() &&
                actor.hitTest(event);
    }

    /**
     * Returns null when the id has no entry or its actor has been garbage-collected.
     */
    private FocusableActor findPressed(long id) {
        final WeakReference<FocusableActor> ref = pressedTargets.get(id);
        if (ref == null) return null;
        return ref.get();
    }

    private FocusableActor findHovered(long id) {
        final WeakReference<FocusableActor> ref = hoveredTargets.get(id);
        if (ref == null) return null;
        return ref.get();
    }
}
