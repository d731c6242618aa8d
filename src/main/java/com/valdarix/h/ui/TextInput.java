/*
 * A one-line editable text field made of a host-supplied Label, a blinking cursor bar and a Paste
 * bubble. Touch events focus the field and place the cursor. Text events move the cursor, submit,
 * cancel, delete or insert characters. cursorPos is an index into the text in the range 0 to its
 * length. Edits go through setText and setCursor, which re-place the cursor, scroll the text
 * sideways when needed and move the Paste bubble. Gaining or losing focus toggles the on-screen
 * keyboard on Android and iOS. On iOS, gaining focus also tweens the UI root so the field stays
 * above the keyboard.
 */
package com.valdarix.h.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.valdarix.Services;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TextEvent;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.listener.BaseListener;
import com.valdarix.h.listener.ClickListener;
import com.valdarix.h.listener.ClickListeners;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.h.listener.ValueListener;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.Assets;

public final class TextInput extends FocusableActor implements ValueListener, BaseListener, TouchListener {
    /**
     * One static scratch vector shared by every instance for touch conversion.
     */
    private static final Vector2 tmpVector = new Vector2();
    public final ClickListeners onSubmit = new ClickListeners();
    public final ClickListeners onCancel = new ClickListeners();

    private final Label content;
    private final ImageWidget cursor;
    private final Button pasteButton;

    private int cursorPos;
    private int maxLength = Integer.MAX_VALUE;
    private float padding;
    private Input.OnscreenKeyboardType keyboardType = Input.OnscreenKeyboardType.Default;

    public TextInput(TextInputHost host) {
        // Uses the host's label directly as the editable content and clears it.
        content = host.getFont();
        content.setText("");
        add(content);

        cursor = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        cursor.setColor(Colors.CURSOR);
        cursor.setSize(3f, content.getLineHeight());
        cursor.setSnapToGrid(true);
        cursor.setVisible(false);
        add(cursor);

        pasteButton = new Button(new BubbleButtonStyle());
        pasteButton.setText("Paste");
        pasteButton.setVisible(false);
        // Pasting goes through insertChar one character at a time, so characters without a glyph
        // or past maxLength are dropped.
        pasteButton.onClick.add((ClickListener) item -> {
            String contents = Gdx.app.getClipboard().getContents();
            if (contents != null) {
                for (int i = 0; i < contents.length(); i++) {
                    insertChar(contents.charAt(i));
                }
            }

            pasteButton.setVisible(false);
        });
        add(pasteButton);

        // The dispatcher sends text to the focused element's onKey, so registering here routes
        // typed text to onValue.
        onTouch.add(this);
        onKey.add(this);

        host.attachInput(this);
    }

    @Override
    public final void setFocus(boolean value) {
        super.setFocus(value);
        updateKeyboard(value);
    }

    private void updateKeyboard(boolean value) {
        // Android shows the plain keyboard and only resets the scroll. iOS shows the configured
        // keyboard type and also scrolls up on focus.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            if (!value) {
                resetScroll();
            }

            Gdx.input.setOnscreenKeyboardVisible(value);
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            Gdx.input.setOnscreenKeyboardVisible(value, keyboardType);

            if (value) {
                scrollAboveKeyboard(520); // Hardcoded keyboard height
            } else {
                resetScroll();
            }
        }

        // On focus the cursor is placed and starts blinking. On blur the cursor's primaryStore
        // entry is removed before it is hidden.
        if (value) {
            updateCursorPosition();
            blinkCursor();
        } else {
            Services.primaryStore.remove(cursor);
        }
        cursor.setVisible(value);

        // Paste is offered only while focused and only when the clipboard holds something.
        pasteButton.setVisible(value && Gdx.app.getClipboard().hasContents());
    }

    private void scrollAboveKeyboard(float keyboardHeight) {
        Vector2 location = localToGlobal(0, getHeight());

        // With a world height of 1000 and a keyboard of 520, a field top at y 600 exceeds 480, so
        // the root is tweened to 1000 - 520 - 600 = -120.
        if (location.y > Services.game.getWorldHeight() - keyboardHeight) {
            final InputDispatcher queue = Services.game.getUiRoot();
            Services.primaryStore
                    .tween(queue)
                    .setDuration(0.3f)
                    .addTarget(new FloatTarget(
                            queue.getY(),
                            Services.game.getWorldHeight() - keyboardHeight - location.y,
                            queue::setY));
        }
    }

    /**
     * Always tweens the UI root back to 0, whatever offset it had.
     */
    private static void resetScroll() {
        final InputDispatcher queue = Services.game.getUiRoot();
        Services.primaryStore
                .tween(queue)
                .setDuration(0.3f)
                .addTarget(new FloatTarget(
                        queue.getY(),
                        0,
                        queue::setY));
    }

    /**
     * Each 0.5 second tween ends by flipping visibility and starting the next, which makes the
     * blink loop.
     */
    private void blinkCursor() {
        Services.primaryStore
                .tween(cursor)
                .setDuration(0.5f)
                .setCompleteListener(() -> {
                    cursor.setVisible(!cursor.isVisible());
                    blinkCursor();
                });
    }

    @Override
    public final Group setWidth(float width) {
        // Padding set with setPadding takes effect only on the next setWidth.
        content.setWidth(width - 2 * padding);
        content.setX(padding);
        updateCursorPosition();
        return super.setWidth(width);
    }

    @Override
    public final Group setHeight(float height) {
        content.setHeight(height);
        updateCursorPosition();
        return super.setHeight(height);
    }

    @Override
    public final void onValue(TextEvent event) {
        // Navigation keys are matched by keyCode first and return before the character is looked
        // at.
        switch (event.keyCode) {
            case Input.Keys.RIGHT:
                moveCursorRight();
                return;
            case Input.Keys.LEFT:
                moveCursorLeft();
                return;
            case Input.Keys.HOME:
                setCursor(0);
                return;
            case Input.Keys.ESCAPE:
                onCancel.dispatchClick(this);
                return;
            case Input.Keys.END:
                setCursor(content.getText().length());
                return;
        }

        switch (event.character) {
            case '\n':
            case '\r':
                onSubmit.dispatchClick(this);
                return;
            case '\b': // Backspace
                // In the middle of the text this removes the character before the cursor and steps
                // left. At the end it drops the last character, and setText clamps the cursor:
                // "abc" at 3 becomes "ab" at 2.
                if (cursorPos > 0 && cursorPos < content.getText().length()) {
                    setText(content.getText().substring(0, cursorPos - 1) + content.getText().substring(cursorPos));
                    moveCursorLeft();
                } else if (cursorPos > 0) {
                    setText(content.getText().substring(0, cursorPos - 1));
                }
                return;
            // Removes the character after the cursor; setCursor with the same index re-places the
            // cursor and restarts the blink.
            case 127: // Delete
                if (cursorPos < content.getText().length()) {
                    setText(content.getText().substring(0, cursorPos) + content.getText().substring(cursorPos + 1));
                    setCursor(cursorPos);
                }
                return;
            // A zero character falls through to the Android back-key check below.
            case 0: // Empty character / Modifier key
                break;
            default:
                insertChar(event.character);

                pasteButton.setVisible(false);
                break;
        }

        // Only events that leave the switch without returning get here, and on Android the back
        // key is passed on to the screens.
        if (Gdx.app.getType() == Application.ApplicationType.Android && event.keyCode == Input.Keys.BACK) {
            Services.screens.onValue(event);
        }
    }

    private void insertChar(char character) {
        // Characters the font cannot draw, or that would pass maxLength, are silently ignored.
        if (content.hasGlyph(character) && content.getText().length() < maxLength) {
            if (cursorPos == content.getText().length()) {
                setText(content.getText() + character);
            } else {
                setText(content.getText().substring(0, cursorPos) + character + content.getText().substring(cursorPos));
            }
            // Text is updated first, so the new index cursorPos + 1 is within the longer text.
            moveCursorRight();
        }
    }

    private void moveCursorLeft() {
        setCursor(cursorPos - 1);
    }

    private void moveCursorRight() {
        setCursor(cursorPos + 1);
    }

    /**
     * An out-of-range position leaves cursorPos unchanged, but the cursor is still shown and its
     * blink restarted.
     */
    private void setCursor(int position) {
        if (position >= 0 && position <= content.getText().length()) {
            cursorPos = position;
            updateCursorPosition();
        }

        Services.primaryStore.remove(cursor);
        cursor.setVisible(true);
        blinkCursor();
    }

    private void updateCursorPosition() {
        Vector2 location = content.getCursorPosition(cursorPos);
        cursor.setX(2 + location.x + padding);
        cursor.setY(location.y);

        // Scrolls sideways when the cursor passes the right limit. With width 200 and padding 10
        // the limit is 180, so a cursor at 230 shifts the content to -40 and the cursor back to
        // 180.
        if (cursor.getX() > getWidth() - 2 * padding) {
            content.setX(padding + (getWidth() - 2 * padding - cursor.getX()));
            cursor.setX(cursor.getX() + content.getX() - padding);
        } else {
            content.setX(padding);
        }

        updatePasteButton();
    }

    private void updatePasteButton() {
        // Centers the bubble on the cursor and places it at y equal to minus its own height, just
        // outside the field.
        pasteButton.setX(cursor.getX() + 0.5f * cursor.getWidth() - 0.5f * pasteButton.getWidth());
        pasteButton.setY(-pasteButton.getHeight());
    }

    @Override
    public final void onTouch(TouchEvent event) {
        if (event.phase == Phase.Hover) {
            return;
        }

        // Only Begin gives focus, but later non-hover phases still move the cursor, so dragging
        // repositions it.
        if (event.phase == Phase.Begin) {
            setFocus(true);
        }

        Vector2 touchPoint = globalToLocal(event.x, event.y, tmpVector);
        int newCursorPos = content.getIndexAt(touchPoint.x, touchPoint.y);
        // A negative index means no character matched the touch point, and the cursor stays where
        // it is.
        if (newCursorPos >= 0) {
            setCursor(newCursorPos);
        }
    }

    @Override
    protected final void onFocusLost() {
        super.onFocusLost();
        updateKeyboard(false);
    }

    /**
     * Does not check maxLength or glyphs, and only moves the cursor when the new text is shorter
     * than cursorPos.
     */
    public final void setText(String text) {
        content.setText(text);
        if (cursorPos > content.getText().length()) {
            setCursor(content.getText().length());
        }
    }

    public final String getText() {
        return content.getText();
    }

    public final void setPadding(float padding) {
        this.padding = padding;
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final void setKeyboardType(Input.OnscreenKeyboardType keyboardType) {
        this.keyboardType = keyboardType;
    }

    public final Input.OnscreenKeyboardType getKeyboardType() {
        return keyboardType;
    }
}
