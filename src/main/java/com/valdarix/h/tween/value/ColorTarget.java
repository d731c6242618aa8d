/*
 * Animates a packed int colour. The per-channel differences between the end and start colours are
 * computed once. Each apply then passes the start colour, those differences and the eased progress
 * to Colors.interpolate and hands the result to the consumer. Unlike the int target, it calls the
 * consumer on every apply, even when the colour has not changed.
 */
package com.valdarix.h.tween.value;

import com.valdarix.engine.graphics.Colors;

public final class ColorTarget implements Target {
	private final int start;
	private final float deltaR, deltaG, deltaB, deltaA;
	private final IntTarget.IntConsumer consumer;

	public ColorTarget(int start, int end, IntTarget.IntConsumer consumer) {
		this.start = start;
		this.deltaR = Colors.red(end) - Colors.red(start);
		this.deltaG = Colors.green(end) - Colors.green(start);
		this.deltaB = Colors.blue(end) - Colors.blue(start);
		this.deltaA = Colors.alpha(end) - Colors.alpha(start);
		this.consumer = consumer;
	}

	@Override
	public final void apply(float t) {
		consumer.accept(Colors.interpolate(start, deltaR, deltaG, deltaB, deltaA, t));
	}
}
