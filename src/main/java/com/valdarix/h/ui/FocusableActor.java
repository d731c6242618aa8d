/*
 * A group carrying touch, hover, scroll, key and mouse listener lists, plus a focus stack shared
 * by all instances. The focused element is the top of that stack. Focusing pushes an actor or
 * unwinds the stack back down to it, and each popped actor gets onFocusLost.
 */
package com.valdarix.h.ui;

import com.badlogic.gdx.utils.Array;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.h.listener.EventListeners;
import com.valdarix.h.listener.HoverListeners;
import com.valdarix.h.listener.ItemListeners;
import com.valdarix.h.listener.TouchListeners;
import com.valdarix.h.listener.ValueListeners;
import com.valdarix.ui.widget.Group;

public class FocusableActor extends Group {
	/**
	 * Shared by every instance; the top entry holds focus and the entries below are earlier
	 * holders.
	 */
	private static final Array<FocusableActor> focusStack = new Array<>();

	public static FocusableActor getFocusedElement() {
		return focusStack.size > 0 ? focusStack.peek() : null;
	}

	public final TouchListeners onTouch = new TouchListeners();
	public final HoverListeners onHover = new HoverListeners();
	public final EventListeners onScroll = new EventListeners();
	public final ValueListeners onKey = new ValueListeners();
	public final ItemListeners onMouse = new ItemListeners();

	private boolean touchable = true;
	private boolean interactive = true;

	@Override
	public void dispose() {
		// setFocus(false) pops only when this actor is on top; removeValue then clears any deeper
		// entry without calling onFocusLost.
		setTouchable(false);
		setInteractive(false);
		setFocus(false);
		focusStack.removeValue(this, true);
		super.dispose();
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public boolean isTouchable() {
		return touchable;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public boolean isInteractive() {
		return interactive;
	}

	public boolean isInteractiveCombined() {
		FocusableActor parent = getParent(FocusableActor.class);
		// Returns true only when this actor and each FocusableActor parent up the chain are
		// interactive; a non-interactive actor returns false without asking its parent.
		return parent != null && this.interactive ? parent.isInteractiveCombined() : this.interactive;
	}

	public void setFocus(boolean hasFocus) {
		if (hasFocus) {
			// An actor not yet on the stack is pushed. One already on it has everything above it
			// popped, with onFocusLost called on each, until it is on top again.
			if (!focusStack.contains(this, true)) {
				focusStack.add(this);
			} else {
				while (getFocusedElement() != this) {
					focusStack.pop().onFocusLost();
				}
			}
		} else if (isFocused()) {
			focusStack.pop().onFocusLost();
		}
	}

	public boolean isFocused() {
		return getFocusedElement() == this;
	}

	/**
	 * Subclass hook, called after this actor is popped off the focus stack.
	 */
	protected void onFocusLost() {
	}

	protected boolean hitTest(TouchEvent event) {
		return hitTest(event.x, event.y);
	}
}
