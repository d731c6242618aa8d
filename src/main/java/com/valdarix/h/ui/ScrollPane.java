/*
 * Scrolls a content group vertically from drags, flings and a per-frame update, and tells scroll
 * listeners after every move. A DragArea, added after the content, passes touches to a Y-axis
 * PanGesture. That gesture drags the content with resistance past either edge and starts a fling
 * on release. While no drag is active, onUpdate pulls over-pulled content back inside its bounds
 * and decays the fling. The top bound is y = 0. The bottom bound is the height minus the content
 * height, or 0 when the content is shorter than the pane.
 */
package com.valdarix.h.ui;

import com.valdarix.Services;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.gesture.PanGesture;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.h.listener.UpdateListener;
import com.valdarix.ui.widget.Group;

public final class ScrollPane extends FocusableActor implements UpdateListener {
	public final ScrollListenerList listeners = new ScrollListenerList();
	private final Group content;
	private final DragArea dragArea;
	private final PanGesture dragTracker;
	private boolean scrollEnabled = true;

	private float velocity;
	private float deceleration;

	public ScrollPane(Group content) {
		this.content = content;
		add(content);

		dragArea = new DragArea();
		add(dragArea);

		// scrollBy receives the drag moves and fling receives the value at release.
		dragTracker = new PanGesture(PanGesture.Axis.Y, 26, this::scrollBy, this::fling);

		// Registered for per-frame updates here and unregistered in dispose.
		Services.updaters.add(this);
	}

	@Override
	public final void dispose() {
		Services.updaters.remove(this);
		super.dispose();
	}

	@Override
	public final Group setWidth(float width) {
		// The drag area is kept the same size as the pane, so touches anywhere on the pane reach
		// it.
		dragArea.setWidth(width);
		return super.setWidth(width);
	}

	@Override
	public final Group setHeight(float height) {
		dragArea.setHeight(height);
		return super.setHeight(height);
	}

	public final void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	private void scrollBy(float x, float y) {
		// Dampen dragging past the content bounds
		if (content.getY() > 0 && y > 0) {
			// The damping falls off as a fourth power. Content 100 past the top of a 400-high pane
			// gives s = 0.75, which keeps about 32% of the drag; a full pane height past the edge
			// keeps none.
			float s = 1 - content.getY() / getHeight();
			y *= s * s * s * s;
		} else if (content.getY() + Math.max(content.getHeight(), getHeight()) < getHeight() && y < 0) {
			// Same damping at the bottom edge, where s is 1 minus the gap below the bottom bound
			// divided by the pane height.
			float s = 1 + (content.getY() + Math.max(content.getHeight(), getHeight()) - getHeight()) / getHeight();
			y *= s * s * s * s;
		}
		moveContent(content.getY() + y);
		// A direct drag cancels any leftover fling velocity.
		velocity = 0;
	}

	private void fling(float y) {
		// The fling velocity is 50 times the gesture value, with a light deceleration that
		// onUpdate applies.
		velocity = 50 * y;
		deceleration = 2.5f;
	}

	@Override
	public final void onUpdate(float delta) {
		if (!dragTracker.isDragging()) {
			// Move the content back into bounds when it was pulled past them
			float correction = 0;
			if (content.getY() > 0) {
				correction = -content.getY();
			} else if (content.getY() + Math.max(content.getHeight(), getHeight()) < getHeight()) {
				correction = getHeight() - (content.getY() + Math.max(content.getHeight(), getHeight()));
			}

			// Rounding ignores leftovers under half a unit, so the pull-back stops. While it runs,
			// deceleration goes to 100 so any fling dies quickly.
			if (Math.round(correction) != 0) {
				deceleration = 100;
				// Each frame moves 10 × delta of the remaining distance, capped at all of it.
				// Delta 0.016 closes 16% of the gap per frame, so the gap shrinks geometrically.
				float t = 10f * delta;
				if (t >= 1) {
					t = 1;
				}
				moveContent(content.getY() + t * correction);
			}

			if (velocity != 0) {
				moveContent(content.getY() + velocity * delta);
				// The velocity is divided by 1 + delta × deceleration each frame; delta 0.016 with
				// 2.5 keeps about 96%. Below 0.1 it is zeroed so the fling ends.
				velocity *= 1 / (1 + delta * deceleration);
				if (Math.abs(velocity) < 0.1f) {
					velocity = 0;
				}
			}
		}
	}

	public final void scrollToEnd() {
		// Puts the content at its bottom bound; content shorter than the pane goes to y = 0.
		moveContent(-(Math.max(content.getHeight(), getHeight()) - getHeight()));
	}

	private void moveContent(float y) {
		content.setY(y);
		listeners.notifyScrolled(y);
	}

	public interface ScrollListener {
		void onScrolled(float y);
	}

	/**
	 * notifyScrolled passes the new content y to each registered listener in turn.
	 */
	public static final class ScrollListenerList extends org.event.listener.ListenerList<ScrollListener> {
		public final void notifyScrolled(float y) {
			for (ScrollListener listener : this) {
				listener.onScrolled(y);
			}
		}
	}

	/**
	 * Touch catcher over the pane that routes its events to the pane's pan gesture.
	 */
	final class DragArea extends FocusableActor implements TouchListener {
		/**
		 * Holds a copy of the last event handled. An event that equals it is skipped, so one event
		 * arriving through both hitTest and onTouch is handled once.
		 */
		private final TouchEvent event = new TouchEvent();
		private ScrollPane scrollPane;

		public DragArea() {
			scrollPane = ScrollPane.this;
			onTouch.add(this);
		}

		@Override
		public final void dispose() {
			onTouch.remove(this);
			super.dispose();
		}

		@Override
		protected final boolean hitTest(TouchEvent event) {
			// Hit testing also feeds the drag to the gesture, but it reports a hit only once a
			// drag is under way.
			if (super.hitTest(event)) {
				handleDrag(event);
				return scrollPane.dragTracker.isDragging();
			} else {
				return false;
			}
		}

		@Override
		public final void onTouch(TouchEvent event) {
			handleDrag(event);
		}

		private void handleDrag(TouchEvent event) {
			if (!scrollPane.scrollEnabled) return;
			if (event.equals(this.event)) return;
			// A new touch stops any fling in progress.
			if (event.phase == Phase.Begin) {
				scrollPane.velocity = 0;
			}
			scrollPane.dragTracker.onTouch(event);
			event.copyTo(this.event);
		}
	}
}
