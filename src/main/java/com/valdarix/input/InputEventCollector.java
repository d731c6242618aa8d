/*
 * Receives libGDX input callbacks and folds them into four reusable event objects (pointer,
 * scroll, key/text, non-left button), each with a pending flag. poll() returns at most one event
 * per call, in the fixed order pointer, scroll, key, button, copying it into a second instance so
 * that later callbacks do not change what the caller holds. Pointer coordinates are turned into
 * normalized device coordinates inside the safe-area insets, then mapped through the inverse of
 * the matrix given to setTransform. Only pointer 0 is tracked, and repeated callbacks of one kind
 * before a poll merge into one event.
 */
package com.valdarix.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.valdarix.ui.event.Event;
import com.valdarix.ui.event.KeyEvent;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.ScrollEvent;
import com.valdarix.ui.event.TextEvent;
import com.valdarix.ui.event.TouchEvent;

public final class InputEventCollector extends InputAdapter {

    private final Matrix4 inverseMatrix = new Matrix4();
    private final Vector3 touchPosition = new Vector3();

    private final TouchEvent pointerEvent = new TouchEvent();
    private final TouchEvent pendingPointerEvent = new TouchEvent();
    private boolean pointerPending;

    private final ScrollEvent scrollEvent = new ScrollEvent();
    private final ScrollEvent pendingScrollEvent = new ScrollEvent();
    private boolean scrollPending;

    private final TextEvent keyEvent = new TextEvent();
    private final TextEvent pendingKeyEvent = new TextEvent();
    private boolean keyPending;

    private final KeyEvent pointerDownEvent = new KeyEvent();
    private final KeyEvent pendingPointerDownEvent = new KeyEvent();
    private boolean pointerDownPending;

    /**
     * Stores the inverse so each pointer update needs only one prj. libGDX's Matrix4.inv throws
     * for a singular matrix. Until this is called, the inverse is the identity and positions stay
     * in device coordinates.
     */
    public final void setTransform(Matrix4 transform) {
        inverseMatrix.set(transform);
        inverseMatrix.inv();
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Extra touch pointers are swallowed (true is returned) without producing events.
        if (pointer != 0) return true;

        // Only the left button drives the pointer phases. Any other button is recorded as a key
        // code on the separate button event.
        if (button == Buttons.LEFT) {
            pointerEvent.phase = Phase.Begin;
            updatePointer(screenX, screenY, false);
        } else {
            pointerDownEvent.keyCode = button;
            pointerDownPending = true;
        }

        return true;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Releases of other buttons or pointers produce nothing, so only the left button ends a
        // Begin.
        if (pointer != 0 || button != Buttons.LEFT) return true;

        pointerEvent.phase = Phase.End;
        updatePointer(screenX, screenY, false);
        return true;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer == 0) {
            updatePointer(screenX, screenY, true);
        }
        return true;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        updatePointer(screenX, screenY, true);
        return true;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        // Only the vertical amount is kept, and a second scroll before poll replaces the first
        // rather than adding to it.
        scrollEvent.deltaY = amountY;
        scrollPending = true;

        return true;
    }

    @Override
    public final boolean keyUp(int keycode) {
        // keyUp and keyTyped fill the same event, so a release and a typed character arriving
        // before one poll come out as a single event carrying both.
        if (keycode != 0) {
            keyEvent.keyCode = keycode;
            keyPending = true;
        }
        return true;
    }

    @Override
    public final boolean keyTyped(char character) {
        if (character != 0) {
            keyEvent.character = character;
            keyPending = true;
        }

        return true;
    }

    private void updatePointer(int screenX, int screenY, boolean isTouching) {
        float width = Gdx.graphics.getWidth();
        // The usable height leaves out the top and bottom safe insets, and y is shifted by the top
        // inset so that 0 is the top of the safe area.
        float height = Gdx.graphics.getHeight() - Gdx.graphics.getSafeInsetTop() - Gdx.graphics.getSafeInsetBottom();

        touchPosition.set(screenX, screenY - Gdx.graphics.getSafeInsetTop(),0);
        // Maps to the range -1..1 with y pointing up. With width 800 and height 600 and no insets,
        // (400, 300) scales to (1, -1) and becomes (0, 0) after the subtraction, while (0, 0)
        // becomes (-1, 1), the top-left corner.
        touchPosition.scl(2f / width, -2f / height, 1f);
        touchPosition.sub(1f, -1f, 0f);
        touchPosition.prj(inverseMatrix);

        // isTouching is true for drags and plain mouse moves. The phase is rewritten only when no
        // event is waiting, so a press followed by a move before poll still reports Begin.
        if (isTouching) {
            if (!pointerPending) {
                // convert "Begin" to "Move"
                if (pointerEvent.phase == Phase.Begin) {
                    pointerEvent.phase = Phase.Move;
                }

                // convert states to "Hover"
                if (pointerEvent.phase == Phase.End || pointerEvent.phase == null) {
                    pointerEvent.phase = Phase.Hover;
                }
            }

            // pressure and size receive the x and y movement since the last stored position. While
            // an event is pending, moves add up: x going 0.1 to 0.2 to 0.25 gives 0.1 and then
            // 0.15.
            if (!pointerPending) {
                pointerEvent.pressure = touchPosition.x - pointerEvent.x;
                pointerEvent.size = touchPosition.y - pointerEvent.y;
            } else {
                pointerEvent.pressure += touchPosition.x - pointerEvent.x;
                pointerEvent.size += touchPosition.y - pointerEvent.y;
            }
        } else {
            // Press and release carry no movement.
            pointerEvent.pressure = 0;
            pointerEvent.size = 0;
        }

        pointerEvent.x = touchPosition.x;
        pointerEvent.y = touchPosition.y;
        pointerPending = true;
    }

    /**
     * Callers should poll repeatedly until null. Each returned object is reused and is overwritten
     * the next time an event of the same kind is polled.
     */
    public final Event poll() {
        if (pointerPending) {
            pointerPending = false;
            return pointerEvent.copyTo(pendingPointerEvent);
        }

        if (scrollPending) {
            scrollPending = false;
            return scrollEvent.copyTo(pendingScrollEvent);
        }

        if (keyPending) {
            keyPending = false;
            TextEvent result = keyEvent.copyTo(pendingKeyEvent);
            // Clears both fields so a later keyUp-only event does not carry an old character, or
            // the reverse.
            keyEvent.character = 0;
            keyEvent.keyCode = 0;
            return result;
        }


        if (pointerDownPending) {
            pointerDownPending = false;

            // Only the key code is copied into the returned instance.
            pendingPointerDownEvent.keyCode = pointerDownEvent.keyCode;
            return pendingPointerDownEvent;
        }

        return null;
    }
}
