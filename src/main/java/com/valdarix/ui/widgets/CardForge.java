/*
 * Shows a forge panel where the user drags a relic (a counted bag, or a present when the source
 * has no relic count) onto the forge area to get a card. While the dragged relic is over the
 * forge, a spinner fades in and keeps turning with a looped sound. Dropping it there moves the
 * relic to the forge slot, runs onForgeStart and calls source.forge with a success callback and a
 * failure callback. Success shrinks and fades the relic, fades in cracks, shows three beams one
 * after another, then passes the stored card to onSuccess; failure sends the relic home and
 * reports the message to onFailure. reset restores the relic for another round.
 */
package com.valdarix.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.render.BlendMode;
import com.valdarix.h.tween.easing.Linear;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.forge.BagSource;
import com.valdarix.forge.ChestSource;
import com.valdarix.forge.ForgeSource;
import java.util.function.Consumer;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;

/**
 * The card forge.
 *
 * User can trade-in relics to get cards.
 */
public final class CardForge extends Group {
	/**
	 * Each entry places one beam sprite, shifted by -20 on both axes in addBeam; showBeam plays
	 * them in array order, 0.5 s apart.
	 */
	private static final BeamPlacement[] beams = new BeamPlacement[] {
		new BeamPlacement(168, 182, 0),
		new BeamPlacement(162, 168, 148),
		new BeamPlacement(168, 182, -78)
	};

	private final PlayerProfile profile;
	private final ForgeSource source;
	/**
	 * The four callbacks may stay null; each call site checks for null before using them.
	 */
	public Runnable onForgeStart;
	public Runnable onForgeComplete;
	public Consumer<String> onFailure;
	public Consumer<Card> onSuccess;
	/**
	 * Set by the forge success callback and read only when the beam sequence ends, in showResult.
	 */
	private Card result;
	private ImageWidget background;
	private ImageWidget spinner;
	/**
	 * Separate tween key for the endless spin, so stopForceField can end it with
	 * remove(spinnerHandle) while the spinner's alpha fades are keyed on spinner itself.
	 */
	private Object spinnerHandle = new Object();
	/**
	 * Makes the force-field start only once per entry over the forge and stop only once per exit.
	 */
	private boolean forceFieldOn;
	private FocusableActor relicGroup;
	/**
	 * Set only on a Begin touch; Move, End and Lost events are ignored unless it is true.
	 */
	private boolean dragging;
	private Vector2 localPoint = new Vector2();
	private Vector2 grabOffset = new Vector2();
	private ImageWidget cracks;
	private Group beamGroup;
	/**
	 * The relic rests here (y 404); forgePosition (y 138) is where a successful drop slides it.
	 */
	private Vector2 homePosition = new Vector2(152, 474-70);
	private Vector2 forgePosition = new Vector2(152, 208-70);

	public CardForge(PlayerProfile profile, ForgeSource source) {
		this.profile = profile;
		this.source = source;

		background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("card-forge-bg"));
		// Tinted by source type; any other source keeps the sprite's own colour.
		if (this.source instanceof BagSource) {
			background.setColor(Colors.get(0x5588ff));
		} else if (this.source instanceof ChestSource) {
			background.setColor(Colors.get(0x553366));
		}
		add(background);
		setSize(background);

		spinner = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("card-forge-spinner"));
		spinner.setPivotX(0.5f);
		spinner.setPivotY(0.5f);
		spinner.setX(152);
		spinner.setY(144);
		spinner.setAlpha(0);
		add(spinner);

		// Child 0 is the image in both branches; only the bag branch adds the count label as child
		// 1, which disableRelic relies on.
		if (this.source.getRelicCount() > 0) {
			relicGroup = new FocusableActor();
			ImageWidget relicBag = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("relic-bag"));
			relicGroup.add(relicBag);
			relicGroup.setSize(relicBag);
			final Label relicCount;
			relicCount = new RichText(Services.ladderManager.getAsset(Assets.fontReward));
			relicCount.setAlign(Align.CENTER);
			relicCount.setWidth(100);
			relicCount.setX(24);
			relicCount.setY(86);
			relicCount.setText(this.source.getRelicCount() + "");
			relicGroup.add(relicCount);
			relicGroup.setPivot(0.5f, 0.5f);
		} else {
			relicGroup = new FocusableActor();
			ImageWidget relicPresent = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("relic-present"));
			relicGroup.add(relicPresent);
			relicGroup.setSize(relicPresent);
			relicGroup.setPivot(0.5f, 0.5f);
		}
		relicGroup.onTouch.add(this::onTouch);
		add(relicGroup);

		setRelicPosition(homePosition);

		// Must run after relicGroup exists, since it reads and may disable it.
		disableIfUnaffordable();
	}

	/**
	 * Undoes the success effects (relic scaled to 0.01 and faded out, cracks, beams) and puts the
	 * relic back home; forceFieldOn and result are left as they are.
	 */
	public final void reset() {
		relicGroup.setVisible(true);
		relicGroup.setAlpha(1);
		relicGroup.setScaleX(1);
		relicGroup.setScaleY(1);
		setRelicPosition(homePosition);
		if (cracks != null) {
			cracks.removeFromParent();
			cracks = null;
		}
		if (beamGroup != null) {
			beamGroup.removeFromParent();
			beamGroup = null;
		}
	}

	public final void disableIfUnaffordable() {
		// Runs only while still touchable; disables when the source needs more relics than the
		// profile has or refuses to forge, e.g. count 5 with 3 relics held.
		if (relicGroup.isTouchable() && (source.getRelicCount() > profile.getCurrent().relics || !source.canForge())) {
			disableRelic();
		}
	}

	private void disableRelic() {
		relicGroup.getChild(0).setColor(Colors.get(0x333333));
		if (relicGroup.getChildCount() > 1) {
			relicGroup.getChild(1).setColor(Colors.get(0x333333));
		}
		relicGroup.setTouchable(false);
	}

	private void onTouch(TouchEvent event) {
		// Begin-Phase
		if (event.phase == Phase.Begin) {
			dragging = true;
			// grabOffset ends as relic position minus touch point, so the relic keeps its offset
			// under the finger: relic at (152,404), touch at (160,420) gives (-8,-16).
			globalToLocal(event.x, event.y, grabOffset);
			grabOffset.x = relicGroup.getX() - grabOffset.x;
			grabOffset.y = relicGroup.getY() - grabOffset.y;

			// Drops any tween still running on the relic, such as a move home, so it does not
			// fight the drag.
			Services.primaryStore.remove(relicGroup);
			Services.audio.play("sounds/trade-single.mp3");
		} else
		if (dragging) {
			// Move-Phase
			if (event.phase == Phase.Move) {
				globalToLocal(event.x, event.y, localPoint);
				relicGroup.setX(localPoint.x + grabOffset.x);
				relicGroup.setY(localPoint.y + grabOffset.y);

				// Force-Field on?
				if (isOverForge()) {
					// Only the first move over the forge fades the spinner in, starts the spin and
					// the loop sound; later moves there do nothing.
					if (!forceFieldOn) {
						forceFieldOn = true;
						Services.primaryStore.tween(spinner)
								.setDuration(0.2f)
								.addTarget(new FloatTarget(spinner.getAlpha(), 1f, spinner::setAlpha));
						startSpin();
						Services.audio.playLooped("sounds/card-forge-forcefield-loop.mp3", true);
					}
				}
				// Force-Field off?
				else {
					// Safe to call on every move outside the forge, as it does nothing while the
					// force-field is off.
					stopForceField();
				}
			} else
			// End- and Lost-Phase
			if (event.phase == Phase.End || event.phase == Phase.Lost) {
				// Lost is handled like End, so a cancelled touch still lands or returns the relic.
				dragging = false;

				// Relic dropped on forge slot?
				if (isOverForge()) {
					moveRelicTo(forgePosition);
					if (onForgeStart != null) {
						onForgeStart.run();
					}
					// The first lambda receives the forged card, the second an error message.
					source.forge(card -> {
						this.result = card;
						// Start special effect on relic.
						Services.primaryStore.tween(relicGroup)
								.setDuration(0.3f)
								.addTarget(new FloatTarget(relicGroup.getScaleX(), 0.01f, relicGroup::setScale))
								.addTarget(new FloatTarget(relicGroup.getAlpha(), 0f, relicGroup::setAlpha));
						// Stop force-field.
						stopForceField();
						// Start animations.
						if (cracks == null) {
							cracks = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("card-forge-cracks"));
							cracks.setX(22);
							cracks.setY(6);
							cracks.setAlpha(0);
							cracks.setBlendMode(BlendMode.Screen);
							// Inserted at the relic's current child index, so the cracks come
							// before the relic in the child list.
							add(cracks, getChildIndex(relicGroup));

							Services.audio.play("sounds/card-forge-cracks.mp3");

							Services.primaryStore.tween(cracks)
									.setDuration(0.3f)
									.addTarget(new FloatTarget(cracks.getAlpha(), 1f, cracks::setAlpha))
									.setCompleteListener(this::startBeams);
						}

						// Runs right after the effects start, before the beams and before
						// onSuccess.
						if (onForgeComplete != null) {
							onForgeComplete.run();
						}
					}, errorMessage -> {
						// Failure sends the relic back and shuts the force-field, then reports the
						// message.
						moveRelicTo(homePosition);
						stopForceField();
						if (onFailure != null) {
							onFailure.accept(errorMessage);
						}
					});
				}
				// Move relic back to source bag
				else {
					moveRelicTo(homePosition);
					stopForceField();
				}
			}
		}
	}

	private void notifyForged(Card card) {
		if (onSuccess != null) {
			onSuccess.accept(card);
		}
	}

	/**
	 * A fresh group holds the beams so reset can remove them all at once.
	 */
	private void startBeams() {
		beamGroup = new Group();
		add(beamGroup);
		showBeam(0);
	}

	/**
	 * Each 0.5 s tween has no targets and acts as a delay; indices 0, 1, 2 add beams, index 3
	 * equals beams.length and shows the result, 1.5 s after the cracks appear.
	 */
	private void showBeam(int index) {
		if (index < beams.length) {
			final ImageWidget beam = addBeam(beams[index]);
			Services.primaryStore.tween(beam)
					.setDuration(0.5f)
					.setCompleteListener(() -> showBeam(index + 1));
		} else {
			showResult();
		}
	}

	private void showResult() {
		notifyForged(result);
	}

	private ImageWidget addBeam(BeamPlacement placement) {
		ImageWidget beam = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("card-forge-beam"));
		beam.setX(placement.x-20);
		beam.setY(placement.y-20);
		beam.setRotation(placement.rotation);
		Services.audio.play("sounds/card-forge-light-beam.mp3");
		beamGroup.add(beam);
		return beam;
	}

	private void startSpin() {
		// Each tween turns the spinner 180 degrees in 1 s linearly and schedules the next on
		// completion, so it spins until spinnerHandle's tween is removed.
		Services.primaryStore.tween(spinnerHandle)
				.setDuration(1f)
				.addTarget(new FloatTarget(spinner.getRotation(), spinner.getRotation() + 180, spinner::setRotation))
				.setEasing(Linear.instance)
				.setCompleteListener(this::startSpin);
	}

	private void stopForceField() {
		if (forceFieldOn) {
			forceFieldOn = false;
			// Fades out over 0.2 s, then ends the spin and resets rotation to 0 for the next
			// start.
			Services.primaryStore.tween(spinner)
					.setDuration(0.2f)
					.addTarget(new FloatTarget(spinner.getAlpha(), 0f, spinner::setAlpha))
					.setCompleteListener(() -> {
						Services.primaryStore.remove(spinnerHandle);
						spinner.setRotation(0);
					});
			Services.audio.stop("sounds/card-forge-forcefield-loop.mp3");
		}
	}

	private boolean isOverForge() {
		// The relic counts as over the forge within the upper half of the background.
		return relicGroup.getX() > 0 && relicGroup.getX() < background.getWidth() && relicGroup.getY() > 0 && relicGroup.getY() < background.getHeight() * 0.5;
	}

	private void setRelicPosition(Vector2 position) {
		relicGroup.setPosition(position);
	}

	private void moveRelicTo(Vector2 position) {
		// Duration is 0.001 s per unit of distance with a 0.2 s floor: forge to home is 266 units,
		// giving 0.266 s; 100 units gives 0.2 s.
		float dx = position.x - relicGroup.getX();
		float dy = position.y - relicGroup.getY();
		float distance = (float)Math.sqrt(dx * dx + dy * dy);
		Services.primaryStore.tween(relicGroup)
				.setDuration(Math.max(0.2f, 0.001f * distance))
				.addTarget(new FloatTarget(relicGroup.getX(), position.x, relicGroup::setX))
				.addTarget(new FloatTarget(relicGroup.getY(), position.y, relicGroup::setY))
				.setCompleteListener(() -> Services.audio.play("sounds/item-equip-01.mp3"));
	}

	static final class BeamPlacement {
		final float x;
		final float y;
		final float rotation;

		public BeamPlacement(float x, float y, float rotation) {
			this.x = x;
			this.y = y;
			this.rotation = rotation;
		}
	}
}
