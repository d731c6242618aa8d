/*
 * Keeps the active tweens for the thread that created the manager and steps them each frame.
 * tween() first removes any tween already bound to the same target object, then registers a new
 * one. update() advances every tween by the frame delta and drops those that have finished.
 * remove() drops the first tween whose target is the same object.
 */
package com.valdarix.h.tween;

import com.badlogic.gdx.utils.SnapshotArray;
import com.valdarix.Services;

public final class TweenManager {
	private final Thread thread;
	private final SnapshotArray<Tween> tweens = new SnapshotArray<>(Tween.class);

	public TweenManager() {
		thread = Thread.currentThread();
	}

	/**
	 * @param target the target of the tween.
	 * @return a builder to configure the tween.
	 */
	public final Tween tween(Object target) {
		// Targets are compared by identity, so at most one tween per target object stays
		// registered.
		remove(target);
		Tween tween = new Tween(target);
		tweens.add(tween);
		return tween;
	}

	/**
	 * Updates the manager with the given {@code delta} time.
	 *
	 * @param delta the delta.
	 */
	public final void update(float delta) {
		if (tweens.size <= 0) return;

		// begin() hands out a snapshot, so removals during the loop don't shift the array being
		// walked, and end() in finally releases it even if a tween throws.
		Tween[] array = tweens.begin();
		try {
			for (int i = 0, n = tweens.size; i < n; i++) {
				Tween tween = array[i];
				tween.update(delta);
				if (tween.isComplete()) {
					tweens.removeValue(tween, true);
				}
			}
		} finally {
			tweens.end();
		}
	}

	public final boolean remove(Object target) {
		boolean removed = false;

		Thread t = Thread.currentThread();
		// This only logs a stack trace; the removal still runs on the other thread.
		if (t != thread) {
			Services.logger.error("com.valdarix.scenegraph.tween.Tweens", "Removed tween on non-main-thread " + Thread.currentThread().getName() + ", expected " + thread.getName(), new RuntimeException("for stacktrace"));
		}

		if (tweens.size <= 0) return false;
		Tween[] array = tweens.begin();
		try {
			for (int i = 0, n = tweens.size; i < n; i++) {
				if (array[i].getTarget() == target) {
					tweens.removeIndex(i);
					removed = true;
					break;
				}
			}
		} finally {
			tweens.end();
		}
		return removed;
	}
}
