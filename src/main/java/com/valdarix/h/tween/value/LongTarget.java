/*
 * Long version of the int mapping: it computes start + (long)(delta × t) and calls the consumer
 * only when the result changes.
 */
package com.valdarix.h.tween.value;

public final class LongTarget implements Target {
	private final long start;
	private final long delta;
	private final LongTarget.LongConsumer consumer;
	private long lastValue;

	public LongTarget(long start, long end, LongConsumer consumer) {
		this.start = start;
		this.delta = end - start;
		this.consumer = consumer;
		this.lastValue = start;
	}

	@Override
	public final void apply(float t) {
		long value = start + (long) (delta * t);
		// lastValue starts at start, so nothing is sent until the value first moves away from it.
		if (value != lastValue) {
			consumer.accept(value);
			lastValue = value;
		}
	}

	public interface LongConsumer {
		void accept(long value);
	}
}
