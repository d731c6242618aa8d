/*
 * Shows the player's daily quests as a column of quest widgets that drop in from above with a
 * bouncing tween and rise out again on a cover change. A widget with a swap button can ask the
 * ladder client for a replacement quest. While a swap is running, all swap buttons are hidden and
 * the banner shows syncing. replaceQuest then either puts a new widget in the old one's place or
 * restores the old widget and the swap buttons.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.tween.easing.BackIn;
import com.valdarix.h.tween.easing.BounceOut;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.QuestWidget;
import com.valdarix.ui.widgets.SyncWidget;

import java.util.List;

public final class DailyQuestsScreen extends Screen {
	/**
	 * Created after the quest widgets; the swap-button handlers read this field only when clicked,
	 * and by then it is set.
	 */
	private final SyncWidget banner;

	public DailyQuestsScreen() {
		final float questOffset = 40;
		final float duration = 0.8f;

		final PlayerProfile profile = Services.signedContent.loadProfile();
		final List<Quest> quests = profile.getDailyQuests();

		// Widgets are first placed from y = -500, above the visible area, and each tween moves its
		// widget down by 500 plus offsetY; -1 on offsetY means the offset is not computed yet.
		float y = -500;
		float offsetY = -1;
		for (final Quest quest : quests) {
			final QuestWidget questWidget = new QuestWidget(quest, Services.ladderClient.checkDailyQuests());
			questWidget.setPivotX(0.5f);
			questWidget.setPivotY(0.5f);
			// With the pivot at the center, adding half the width and height puts the widget's
			// left edge at 35 and its top edge at y.
			questWidget.setX(35 + questWidget.getPivotX() * questWidget.getWidth());
			questWidget.setY(y + questWidget.getPivotY() * questWidget.getHeight());

			if (questWidget.getSwapButton() != null) {
				questWidget.getSwapButton().onClick.add(e -> {
					// Hiding every swap button blocks a second swap while this one runs; the
					// widget shrinks to half size before replaceQuest is called.
					visitAllDirectChildren(QuestWidget.class, QuestWidget::hideSwapButton);
					DailyQuestsScreen.this.banner.fadeInSyncing();
					Services.primaryStore
						.tween(questWidget)
						.setDuration(0.25f)
						.addTarget(new FloatTarget(1, 0.5f, questWidget::setScale))
						.setCompleteListener(() -> replaceQuest(questWidget));
				});
			}

			add(questWidget);
			// Centers the whole column vertically, using the first widget's height for all of
			// them. For example, with a world height of 800, widgets 100 high and three quests,
			// the column is 3 * 140 - 40 = 380 tall and offsetY = round(0.5 * 420) = 210.
			if (offsetY == -1) {
				offsetY = Math.round(0.5f * (Services.game.getWorldHeight() - ((questWidget.getHeight() + questOffset) * quests.size() - questOffset)));
			}

			// In that example the first widget's center moves from -450 to 260 and the second's
			// from -310 to 400.
			Services.primaryStore
					.tween(questWidget)
					.setDuration(duration)
					.addTarget(new FloatTarget(questWidget.getY(), y + 500 + offsetY + questWidget.getPivotY() * questWidget.getHeight(), questWidget::setY))
					.setEasing(BounceOut.instance);
			y += questWidget.getHeight() + questOffset;
		}

		banner = new SyncWidget();
		add(banner);

		Services.audio.play("sounds/quests-fall-down.mp3");
	}

	private void dismissAll() {
		visitAllDirectChildren(QuestWidget.class, QuestWidget::showSwapButton);
	}

	@Override
	public final void onCoverChange(Transition transition, boolean isBeingCovered) {
		super.onCoverChange(transition, isBeingCovered);

		final float duration = 0.5f;
		visitAllDirectChildren(QuestWidget.class, questWidget -> Services.primaryStore
				.tween(questWidget)
				.setDuration(duration)
				.setEasing(BackIn.instance)
				.addTarget(new FloatTarget(questWidget.getY(), questWidget.getY() - 1000, questWidget::setY)));

		Services.audio.play("sounds/quests-rise-up.mp3");
	}

	@Override
	public final void resize(int width, int height) {
		super.resize(width, height);
		banner.setY(height - banner.getHeight());
	}

	/**
	 * Looks up a replacement by the old quest's id. On success, the new widget takes the old one's
	 * pivot and position, scales from 2 to 1 and fades in, while the old widget shrinks, fades and
	 * removes itself. On null, the old widget grows back from 0.5 to full size, the swap buttons
	 * return and the banner reports the failure.
	 */
	private void replaceQuest(final QuestWidget questWidget) {
		final Quest replacedQuest = questWidget.getQuest();
		final Quest newQuest = Services.ladderClient.getQuest(replacedQuest.id);
		if (newQuest != null) {
			final QuestWidget newQuestWidget = new QuestWidget(newQuest, false);
			newQuestWidget.setPivotX(questWidget.getPivotX());
			newQuestWidget.setPivotY(questWidget.getPivotY());
			newQuestWidget.setX(questWidget.getX());
			newQuestWidget.setY(questWidget.getY());

			Services.audio.play("sounds/trade-single.mp3");
			Services.primaryStore.tween(questWidget).setDuration(0.25f)
					.addTarget(new FloatTarget(questWidget.getScaleX(), 0.01f, questWidget::setScale))
					.addTarget(new FloatTarget(questWidget.getAlpha(), 0, questWidget::setAlpha))
					.setCompleteListener(questWidget::removeFromParent);

			newQuestWidget.setAlpha(0);
			Services.primaryStore.tween(newQuestWidget).setDuration(0.5f)
					.addTarget(new FloatTarget(2, 1, newQuestWidget::setScale))
					.addTarget(new FloatTarget(0, 1, newQuestWidget::setAlpha));
			add(newQuestWidget);

			banner.fadeOut();
		} else {
			Services.primaryStore
					.tween(questWidget)
					.setDuration(0.25f)
					.addTarget(new FloatTarget(questWidget.getScaleX(), 1, questWidget::setScale))
					.setCompleteListener(this::dismissAll);

			banner.showMessage("Could not replace quest.");
		}
	}
}
