/*
 * Shows a completed quest's title, message and reward over a background sprite, with the screen
 * centered horizontally on the world. While the screen is shown, the UI layer, if any, is paused;
 * it is resumed on a cover change. Leaving the screen tells the profile that the completion screen
 * was closed.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;

public final class QuestCompleteScreen extends Screen {
	private final PlayerProfile profile;
	private ImageWidget background;
	private Label titleLabel;
	private Label messageLabel;
	private Label okButton;

	public QuestCompleteScreen(PlayerProfile profile, Quest quest) {
		this.profile = profile;

		/* Background */
		background = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quest-complete-bg"));
		// Child positions are relative to this screen, which is itself placed by the last two
		// constructor lines.
		background.setX(24);
		add(background);

		/* Title */
		titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
		titleLabel.setAlign(Align.CENTER);
		titleLabel.setStyle(Palette.questTitle);
		titleLabel.setX(86);
		titleLabel.setY(36 + 166);
		titleLabel.setWidth(400);
		titleLabel.setHeight(40);
		add(titleLabel);

		/* Description */
		messageLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
		messageLabel.setAlign(Align.CENTER);
		messageLabel.setStyle(Palette.questDescription);
		messageLabel.setX(86);
		messageLabel.setY(82 + 160);
		messageLabel.setWidth(400);
		messageLabel.setHeight(68);
		messageLabel.setWrap(true);
		add(messageLabel);

		/* Reward */
		okButton = new RichText(Services.ladderManager.getAsset(Assets.fontReward));
		okButton.setAlign(Align.CENTER);
		okButton.setX(210);
		okButton.setY(356 + 42);
		okButton.setWidth(128);
		okButton.setHeight(46);
		add(okButton);

		/* Init widgets */
		titleLabel.setText(quest.getTitle());
		messageLabel.setText(quest.getMessage());
		// String concatenation turns the numeric reward into the label's text.
		okButton.setText(quest.reward + "");

		// With a world 640 wide and a background 552 wide, x = round(0.5 * 88) = 44; y puts 45% of
		// the spare height above the box, so it sits slightly above center.
		setX(Math.round(0.5f * (Services.game.getWorldWidth() - background.getWidth())));
		setY(Math.round(0.45f * (Services.game.getWorldHeight() - background.getHeight())));
	}

	@Override
	public final void onEnter(Transition previous) {
		super.onEnter(previous);
		if (Services.uiLayer != null) {
			Services.uiLayer.pause();
		}
	}

	@Override
	public final void onCoverChange(Transition transition, boolean isBeingCovered) {
		super.onCoverChange(transition, isBeingCovered);
		// Resumes the UI layer paused in onEnter, for covering and uncovering alike.
		if (Services.uiLayer != null) {
			Services.uiLayer.resume();
		}
	}

	@Override
	public final void onExit(Transition next) {
		super.onExit(next);
		// Runs on every exit, so the profile hears about the close however the screen is left.
		profile.completeQuestScreenClosed();
	}
}
