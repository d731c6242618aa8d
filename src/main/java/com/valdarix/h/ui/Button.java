/*
 * A pressable widget that turns touch phases into press, click, release and long-press
 * notifications. It asks its style to redraw whenever its pressed, hovered, active or enabled
 * state changes. A Begin marks it pressed and, when a long-press duration is set, starts a linear
 * tween whose completion fires the long press if the button is still held. An End clears pressed
 * and fires click only when no long press happened and the release point still hits the button. A
 * Lost releases the button without a click.
 */
package com.valdarix.h.ui;

import com.valdarix.Services;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.h.listener.ClickListeners;
import com.valdarix.h.listener.HoverListener;
import com.valdarix.h.listener.LongPressListener;
import com.valdarix.h.listener.LongPressListeners;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.h.tween.easing.Linear;
import com.valdarix.ui.widget.Group;

public class Button extends FocusableActor implements HoverListener, TouchListener {
	private static final NoopStyle noopStyle = new NoopStyle();

	public final ClickListeners onClick = new ClickListeners();
	public final ClickListeners onPress = new ClickListeners();
	public final ClickListeners onRelease = new ClickListeners();

	public final LongPressListeners onLongPress = new LongPressListeners();

	private final ButtonStyle style;
	private boolean pressed;
	private boolean longPressed;
	private boolean previouslyPressed;
	private boolean hovered;
	private boolean active;
	private boolean enabled = true;
	private float longPressDuration;

	private String text;

	/**
	 * Uses a style whose methods do nothing, so the button tracks its state but shows no visual
	 * change.
	 */
	public Button() {
		this(noopStyle);
	}

	public Button(ButtonStyle style) {
		this.style = style;
		// The style is attached first and then updated once, so it sees the initial state before
		// any touch arrives.
		style.attach(this);
		onTouch.add(this);
		onHover.add(this);
		updateStyle();
	}

	public ButtonStyle getStyle() {
		return style;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
		updateStyle();
	}

	public boolean isPreviouslyPressed() {
		return previouslyPressed;
	}

	@Override
	public void onTouch(TouchEvent event) {
		// While the button is disabled, every touch phase is ignored and its state stays as it
		// was.
		if (enabled) {
			// During dispatch, previouslyPressed holds the state from before this event.
			// Afterwards it is set to the current state, so outside a touch the two match unless
			// setPressed changed them.
			previouslyPressed = pressed;
			if (event.phase == Phase.Begin) {
				this.pressed = true;
				this.longPressed = false;
				updateStyle();
				if (longPressDuration > 0) {
					// No value targets are added, so the tween only times longPressDuration before
					// its complete listener calls longPressed.
					Services.primaryStore
							.tween(onLongPress)
							.setEasing(Linear.instance)
							.setDuration(longPressDuration)
							.setCompleteListener(this::longPressed);
				}
				onPress.dispatchClick(this);
			} else if (event.phase == Phase.End && pressed) {
				pressed = false;
				updateStyle();
				// A long press suppresses the click, and the release point must still hit the
				// button; release listeners fire in either case.
				if (!longPressed && hitTest(event.x, event.y)) {
					onClick.dispatchClick(this);
				}
				onRelease.dispatchClick(this);
				this.longPressed = false;
			} else if (event.phase == Phase.Lost) {
				// Release fires only if the button was held; a lost touch never fires click.
				if (pressed) {
					onRelease.dispatchClick(this);
				}
				this.pressed = false;
				this.longPressed = false;
				updateStyle();
			}
			previouslyPressed = pressed;
		}
	}

	/**
	 * Runs when the long-press tween completes. An earlier release has already cleared pressed, so
	 * nothing fires. Setting longPressed makes the following End skip the click.
	 */
	private void longPressed() {
		if (pressed) {
			this.longPressed = true;
			updateStyle();
			for (LongPressListener listener : onLongPress) {
				listener.onLongPress(this);
			}
		}
	}

	protected void updateStyle() {
		style.update(this);
	}

	@Override
	public void onHover(FocusableActor source, boolean hover) {
		hovered = hover;
		updateStyle();
	}

	public boolean isHovered() {
		return hovered;
	}

	@Override
	public Group setWidth(float width) {
		// The style is told after the group resizes, so it sees the new size.
		super.setWidth(width);
		style.sizeChanged(this);
		return this;
	}

	@Override
	public Group setHeight(float height) {
		super.setHeight(height);
		style.sizeChanged(this);
		return this;
	}

	public void setText(String text) {
		this.text = text;
		style.textChanged(this);
	}

	public String getText() {
		return text;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		updateStyle();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateStyle();
	}

	/**
	 * A value of zero or less turns long press off. It is read on the next Begin and uses the
	 * tween's time units.
	 */
	public void setLongPressDuration(float longPressDuration) {
		this.longPressDuration = longPressDuration;
	}

	/**
	 * Null-object style, so the constructor and setters can call the style without null checks.
	 */
	private static class NoopStyle implements ButtonStyle {
		@Override
		public final void attach(Button button) {
		}

		@Override
		public final void update(Button button) {
		}

		@Override
		public final void sizeChanged(Button button) {
		}

		@Override
		public final void textChanged(Button button) {
		}
	}
}
