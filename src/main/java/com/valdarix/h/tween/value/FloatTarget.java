/*
 * Maps eased progress onto a float range by storing the span once and sending start + span × t on
 * every apply. For example, 10 to 20 at t = 0.25 gives 12.5.
 */
package com.valdarix.h.tween.value;

public final class FloatTarget implements Target {
	private final float start;
	private final float delta;
	private final FloatConsumer consumer;

	public FloatTarget(float start, float end, FloatConsumer consumer) {
		this.start = start;
		this.delta = end - start;
		this.consumer = consumer;
	}

	@Override
	public final void apply(float t) {
		consumer.accept(start + delta * t);
	}

	public interface FloatConsumer {
		void accept(float value);
	}
}
