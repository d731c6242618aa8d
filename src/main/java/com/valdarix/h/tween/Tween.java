package com.valdarix.h.tween;

import com.valdarix.h.tween.callback.CompleteListener;
import com.valdarix.h.tween.callback.UpdateListener;
import com.valdarix.h.tween.easing.Easing;
import com.valdarix.h.tween.easing.QuadOut;
import com.valdarix.h.tween.value.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * One tween that moves its targets along an eased 0..1 progress. Only classes in this package can
 * construct it.
 */
public class Tween {
	private final Object target;
	private final List<Target> targets = new ArrayList<>();
	private float duration = 1f;
	private Easing easing = QuadOut.instance;
	private UpdateListener updateListener;
	private CompleteListener completeListener;
	private float elapsed;
	private float delay;

	Tween(Object target) {
		this.target = target;
	}

	public final Tween setDuration(float duration) {
		this.duration = duration;
		return this;
	}

	public final Tween setEasing(Easing easing) {
		this.easing = easing;
		return this;
	}

	public final Tween addTarget(Target target) {
		targets.add(target);
		return this;
	}

	/**
	 * Holds the tween at its start for {@code delay} seconds before its progress begins.
	 */
	public final Tween setDelay(float delay) {
		this.delay = delay;
		return this;
	}

	public final Tween setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
		return this;
	}

	public final Tween setCompleteListener(CompleteListener completeListener) {
		this.completeListener = completeListener;
		return this;
	}

	/**
	 * Updates the tween with the given {@code delta} time.
	 *
	 * @param delta the delta.
	 */
	public final void update(float delta) {
		if (delay > 0) {
			delay -= delta;
			if (delay > 0) return;
			// The part of this step past the delay already counts as progress.
			delta = -delay;
		}
		elapsed += delta;
		// Clamp so the last step applies the curve's end value exactly and the equality check
		// below can hold.
		if (elapsed >= duration) {
			elapsed = duration;
		}
		// Example: elapsed 0.25 of duration 1 with the default QuadOut gives t = 0.4375.
		float t = easing.apply(elapsed / duration);
		for (Target target : targets) {
			target.apply(t);
		}
		if (updateListener != null) updateListener.onUpdate(t);
		// The complete listener fires at most once, because it is cleared after the call.
		if (elapsed == duration && completeListener != null) {
			completeListener.onComplete();
			completeListener = null;
		}
	}

	/**
	 * Returns {@code true} when the tween is finished.
	 */
	public final boolean isComplete() {
		return elapsed >= duration;
	}

	public final Object getTarget() {
		return target;
	}
}
