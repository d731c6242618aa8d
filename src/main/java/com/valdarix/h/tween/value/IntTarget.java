/*
 * Maps eased progress onto an int range, truncating the scaled span toward zero; 0 to 10 at t =
 * 0.25 gives 2.
 */
package com.valdarix.h.tween.value;

public final class IntTarget implements Target {
	private final int start;
	private final int delta;
	private final IntConsumer consumer;
	private int lastValue;

	public IntTarget(int start, int end, IntConsumer consumer) {
		this.start = start;
		this.delta = end - start;
		this.consumer = consumer;
		this.lastValue = start;
	}

	@Override
	public final void apply(float t) {
		int value = start + (int) (delta * t);
		// lastValue starts at start, so the start value itself is never sent, and repeated values
		// are skipped.
		if (value != lastValue) {
			consumer.accept(value);
			lastValue = value;
		}
	}

	public interface IntConsumer {
		void accept(int value);
	}
}
