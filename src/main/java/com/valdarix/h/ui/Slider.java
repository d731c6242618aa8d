/*
 * A horizontal slider that draws a background image and a progress-bar fill. A larger track area
 * passes touches to a tap detector and an X-axis pan gesture. Tap and drag positions are converted
 * to local x, clamped to the slider width and reported to valueChanged listeners as a 0–1 value
 * through onZoom. While dragging, each touch also reports onStart, and the end of the gesture
 * reports onEnd. Input never moves the fill; callers set it with setProgress.
 */
package com.valdarix.h.ui;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.gesture.PanGesture;
import com.valdarix.ui.gesture.TapDetector;
import com.valdarix.h.listener.GestureListener;
import com.valdarix.h.listener.GestureListeners;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.ProgressBar;

public final class Slider extends FocusableActor {
	/**
	 * One scratch vector is shared by every slider; its contents are only meaningful inside
	 * updateValue.
	 */
	private static final Vector2 scratch = new Vector2();

	public final GestureListeners valueChanged = new GestureListeners();

	private final ProgressBar fill;

	private final PanGesture drag;
	private final TapDetector tapDetector;
	private boolean enabled = true;

	public Slider(Drawable backgroundSprite, Drawable tileSprite) {
		this(backgroundSprite, tileSprite, 50, 50);
	}

	public Slider(Drawable backgroundSprite, Drawable tileSprite, int touchPaddingLeft, int touchPaddingRight) {
		ImageWidget background = new ImageWidget(backgroundSprite);
		add(background);

		fill = new ProgressBar(tileSprite);
		fill.setProgress(0);
		add(fill);

		// The slider takes its size from the background image.
		setSize(background);

		TrackArea trackArea = new TrackArea();
		trackArea.setSize(background);
		// The track area starts 50 left of the slider and is 100 wider, so it reaches 50 past each
		// side. It also extends touchPaddingRight above and below.
		trackArea.setX(-50f);
		trackArea.setY(-touchPaddingRight);
		trackArea.setWidth(trackArea.getWidth() + 100f);
		trackArea.setHeight(trackArea.getHeight() + 2 * touchPaddingRight);
		add(trackArea);

		drag = new PanGesture(PanGesture.Axis.X, 26, this::updateValue, this::notifyReleased);
		tapDetector = new TapDetector(this::handleTap);
	}

	public final void setProgress(float value) {
		fill.setProgress(value);
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private void updateValue(float globalX, float velocity) {
		// Only x matters, so y is passed as 0.
		Vector2 localPosition = globalToLocal(globalX, 0, scratch);
		float width = getWidth();
		float x = localPosition.x;
		if (x < 0) {
			x = 0;
		} else if (x > width) {
			x = width;
		}

		// With width 200, a local x of 250 clamps to 200 and gives 1, and a local x of −10 gives
		// 0.
		float value = x / width;

		for (GestureListener listener : valueChanged) {
			listener.onZoom(value);
		}
	}

	private void handleTap(TouchEvent event) {
		// A tap reports the value at its x, with no onStart or onEnd.
		updateValue(event.x, 0);
	}

	private void notifyReleased(float velocity) {
		for (GestureListener listener : valueChanged) {
			listener.onEnd();
		}
	}

	final class TrackArea extends FocusableActor implements TouchListener {
		private Slider slider;

		public TrackArea() {
			slider = Slider.this;
			onTouch.add(this);
		}

		@Override
		public final void onTouch(TouchEvent event) {
			// While enabled, every touch goes to the tap detector and then to the pan gesture; a
			// disabled slider ignores all touches.
			if (slider.enabled) {
				slider.tapDetector.onTouch(event);
				slider.drag.onTouch(event);
				if (slider.drag.isDragging()) {
					for (GestureListener listener : slider.valueChanged) {
						listener.onStart();
					}
				}
			}
		}
	}
}
