/*
 * Hosts the tutorial hint and decides which step handler is active. Each tutorial step class maps
 * to one handler; onPayload attaches the handler for a new step, and onReady detaches it, clears
 * the hint and, when the sequence is finished, marks the player profile as finished. Handlers draw
 * through showHint and clearHint, which keep one speech bubble and one aura paired, and resizes
 * reposition them through perform. Input rule queries are answered by the current handler.
 */
package com.valdarix.tutorial2;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.Services;
import com.valdarix.board.Slot;
import com.valdarix.events.PayloadListener;
import com.valdarix.events.ReadyListener;
import java.util.function.Consumer;
import com.valdarix.h.listener.ActionListener;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.tutorial.BonusEventStep;
import com.valdarix.tutorial.EventStep;
import com.valdarix.tutorial.AbilityStep;
import com.valdarix.tutorial.CreepAddedStep;
import com.valdarix.tutorial.HeroAddedStep;
import com.valdarix.tutorial.ItemCollectStep;
import com.valdarix.tutorial.LevelStep;
import com.valdarix.tutorial.LevelStepAlt;
import com.valdarix.tutorial.BonusLevelStep;
import com.valdarix.tutorial.ReadyStep;
import com.valdarix.tutorial.RewardEventStep;
import com.valdarix.tutorial.SpecialEventStep;
import com.valdarix.tutorial.SpecialLevelStep;
import com.valdarix.tutorial.SpeedTowerStep;
import com.valdarix.tutorial.TowerAddedStep;
import com.valdarix.tutorial.TutorialSequence;
import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.tutorial.WaveStartStep;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widgets.AuraEffect;
import com.valdarix.ui.widgets.SpeechBubble;

import java.util.HashMap;
import java.util.Map;

public final class TutorialOverlay
		extends Group
		implements ActionListener,
		           ReadyListener,
		           PayloadListener,
		           TutorialInputRules {

	private final TutorialSequence progress;
	/**
	 * Keyed by exact step class, since onPayload looks up step.getClass().
	 */
	private final Map<Class<? extends TutorialStep>, TutorialBase> handlersByType = new HashMap<>();
	/**
	 * Scratch vector the anchor fills on each reposition before the bubble and aura read it.
	 */
	private Vector2 position = new Vector2();
	private TutorialBase currentStep;
	private PositionListener anchor;
	private SpeechBubble hintBubble;
	private AuraEffect aura;

	public TutorialOverlay(TutorialSequence progress) {
		this.progress = progress;
		handlersByType.put(WaveStartStep.class, new WelcomeStep());
		handlersByType.put(HeroAddedStep.class, new BuildTowerStep());
		handlersByType.put(ReadyStep.class, new WaveStep());
		handlersByType.put(EventStep.class, new PassiveStep());
		handlersByType.put(AbilityStep.class, new LootTutorial());
		handlersByType.put(CreepAddedStep.class, new SupportTutorial());
		handlersByType.put(LevelStep.class, new SecondWaveTutorial());
		handlersByType.put(SpecialEventStep.class, new FirstWaveTutorial());
		handlersByType.put(SpeedTowerStep.class, new PotionTutorial());
		handlersByType.put(SpecialLevelStep.class, new ThirdWaveTutorial());
		handlersByType.put(BonusEventStep.class, new BossWaveTutorial());
		handlersByType.put(TowerAddedStep.class, new ReplaceTowerTutorial());
		handlersByType.put(BonusLevelStep.class, new FourthWaveTutorial());
		handlersByType.put(RewardEventStep.class, new RecordTutorial());
		handlersByType.put(ItemCollectStep.class, new TransmuteTutorial());
		handlersByType.put(LevelStepAlt.class, new FinalTutorial());
		progress.events.listeners.add(this);
		progress.listeners.entries.add(this);
		Services.game.resizeListeners.add(this);
		// Attaches the handler for the step in progress while synchronized on the player profile;
		// a finished sequence attaches none.
		synchronized (Services.playerProfile) {
			if (!progress.isFinished()) {
				onPayload(progress.getCurrent());
			}
		}
	}

	@Override
	public void dispose() {
		detachStep();
		clearHint();
		Services.game.resizeListeners.remove(this);
		progress.events.listeners.remove(this);
		progress.listeners.entries.remove(this);
		super.dispose();
	}

	@Override
	public void onPayload(TutorialStep step) {
		// A step class with no entry leaves currentStep null, and attach then throws
		// NullPointerException.
		currentStep = handlersByType.get(step.getClass());
		currentStep.attach(this);
	}

	@Override
	public void onReady() {
		detachStep();
		clearHint();

		// Persists the flag by loading the signed profile, setting tutorialFinished and saving it,
		// then removes the replay bar.
		if (progress.isFinished()) {
			PlayerProfile playerProfile = Services.signedContent.loadProfile();
			playerProfile.tutorialFinished = true;
			Services.signedContent.save(playerProfile);

			Services.uiLayer.disposeReplayBar();
		}
	}

	private void detachStep() {
		if (currentStep != null) {
			currentStep.detach();
			currentStep = null;
		}
	}

	public void clearHint() {
		if (hintBubble != null) {
			// The aura is always set together with hintBubble, so it is non-null here.
			hintBubble.dismiss(true);
			hintBubble = null;
			aura.fadeOut();
			aura = null;
		}
	}

	/**
	 * Does nothing while no hint is shown; otherwise the anchor computes the point and the bubble
	 * and aura move to it.
	 */
	public void updateHintPosition() {
		if (hintBubble != null) {
			anchor.setPosition(position);
			hintBubble.moveTo(position.x, position.y);
			aura.setPosition(position);
		}
	}

	/**
	 * Replaces any current hint. The bubble is capped at widthFraction of the world width, so 0.7
	 * on a 1000-wide world gives 700. The configurer may be null and runs before the bubble is
	 * added and shown; the anchor is stored before updateHintPosition, which reads it.
	 */
	public void showHint(String hint, float widthFraction, PositionListener anchor, Consumer<SpeechBubble> labelConfigurer) {
		clearHint();
		aura = new AuraEffect();
		add(aura);
		hintBubble = new SpeechBubble();
		hintBubble.setMaxWidth(widthFraction * Services.game.getWorldWidth());
		hintBubble.setText(hint);
		if (labelConfigurer != null) {
			labelConfigurer.accept(hintBubble);
		}
		add(hintBubble);
		this.anchor = anchor;
		hintBubble.show();
		updateHintPosition();
	}

	public PositionListener getAnchor() {
		return anchor;
	}

	/**
	 * Registered as a resize listener, so a resize moves the hint to its anchor's new position.
	 */
	@Override
	public void perform() {
		updateHintPosition();
	}

	/**
	 * These queries use currentStep, so they require an attached step; between onReady and the
	 * next onPayload it is null.
	 */
	@Override
	public boolean blocksSpeedControl() {
		return currentStep.blocksSpeedControl();
	}

	@Override
	public boolean blocksEarlyCall() {
		return currentStep.blocksEarlyCall();
	}

	public boolean consumesEvent(Slot slot) {
		return currentStep.consumesEvent(slot);
	}

	@Override
	public boolean blocksTowerPlacement() {
		return currentStep.blocksTowerPlacement();
	}

	@Override
	public boolean allowsSelection() {
		return currentStep.allowsSelection();
	}

	@Override
	public boolean blocksTowerSell() {
		return currentStep.blocksTowerSell();
	}

	@Override
	public boolean blocksSkip() {
		return currentStep.blocksSkip();
	}

	@Override
	public boolean blocksMenu() {
		return currentStep.blocksMenu();
	}

	@Override
	public boolean blocksPause() {
		return currentStep.blocksPause();
	}

	/**
	 * Passes a slot event to the current handler, which may retarget its hint as TowerTutorialStep
	 * does.
	 */
	public void forwardEvent(Slot slot) {
		currentStep.onEvent(slot);
	}
}
