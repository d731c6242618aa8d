/*
 * Gives each tutorial step its overlay link, its screen listener registration and helpers for
 * colored hint text and input locking. The defaults answer false to every blocks query, to
 * allowsSelection and to consumesEvent, and onEvent does nothing, so subclasses override only what
 * they change.
 */
package com.valdarix.tutorial2;

import com.valdarix.Services;
import com.valdarix.board.Slot;
import com.valdarix.h.listener.PairListener;
import com.valdarix.ui.widget.RichText;
import com.valdarix.j.state.Toggle;
import com.valdarix.ui.Palette;

/**
 * Base class for tutorial steps. By default only speed control, early call and selection are denied.
 */
public abstract class TutorialBase implements PairListener, TutorialInputRules {
	private TutorialOverlay screen;

	/**
	 * Registers this step as a screen listener until detach removes it; getScreen is null before
	 * attach and after detach.
	 */
	public void attach(TutorialOverlay screen) {
		this.screen = screen;
		Services.screens.screenListeners.add(this);
	}

	public void detach() {
		Services.screens.screenListeners.remove(this);
		screen = null;
	}

	public final TutorialOverlay getScreen() {
		return screen;
	}

	protected static String highlight(String text) {
		StringBuilder stringBuilder = new StringBuilder();
		RichText.appendColorTag(stringBuilder, Palette.highlight);
		stringBuilder.append(text);
		RichText.appendColorClose(stringBuilder);
		return stringBuilder.toString();
	}

	protected final void lockInput() {
		setInputLocked(true);
	}

	protected final void unlockInput() {
		setInputLocked(false);
	}

	/**
	 * Sends the scene a Toggle command whose enabled flag carries the lock state, true to lock and
	 * false to unlock.
	 */
	private static void setInputLocked(boolean inputLocked) {
		Toggle toggle = new Toggle();
		toggle.enabled = inputLocked;
		Services.currentScene.handleCommand(toggle);
	}

	public void onEvent(Slot slot) {
	}

	@Override
	public boolean blocksSpeedControl() {
		return false;
	}

	@Override
	public boolean blocksEarlyCall() {
		return false;
	}

	public boolean consumesEvent(Slot slot) {
		return false;
	}

	@Override
	public boolean blocksTowerPlacement() {
		return false;
	}

	@Override
	public boolean blocksTowerSell() {
		return false;
	}

	@Override
	public boolean allowsSelection() {
		return false;
	}

	@Override
	public boolean blocksSkip() {
		return false;
	}

	@Override
	public boolean blocksMenu() {
		return false;
	}

	@Override
	public boolean blocksPause() {
		return false;
	}
}
