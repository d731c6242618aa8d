/*
 * Builds a stats card that lists the daily quests loaded from the profile: a centred headline,
 * then for each quest a title row with its relic reward right-aligned at the same height, and a
 * wrapped progress message under it. Everything is laid out once, in the constructor. A running y
 * moves down by the measured text height of each label, so every label gets its text before its
 * height is read. With no quests, one wrapped notice takes the place of the list.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

import java.util.List;

/**
 * Card of the in-game stats that lists the wizard's daily quests with their progress and reward.
 */
public final class ActiveQuestsWidget extends CardWidget3 {
    public ActiveQuestsWidget() {
        // Content width is the card width less 22 units; the headline starts at x 4.
        final float width = getCardWidth() - 4 - 18;

        final Label headline = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        headline.setAlign(Align.CENTER);
        headline.setColor(Palette.HEADLINE);
        headline.setX(4);
        headline.setY(24);
        headline.setWidth(width);
        headline.setText("Daily quests");
        add(headline);

        final List<Quest> quests = Services.signedContent.loadProfile().getDailyQuests();
        // Quest rows start well below the headline, which sits at y 24.
        float y = 110;
        if (quests.isEmpty()) {
            final Label empty = new RichText(Services.ladderManager.getAsset(Assets.font));
            empty.setAlign(Align.CENTER);
            empty.setColor(Palette.BODY);
            empty.setWrap(true);
            empty.setX(4);
            empty.setY(y);
            empty.setWidth(width);
            empty.setText("You have no daily quests.\nCome back tomorrow for a new one!");
            add(empty);
            return;
        }

        // Rows are indented to x 24 and are 40 narrower than the headline.
        for (Quest quest : quests) {
            final Label title = new RichText(Services.ladderManager.getAsset(Assets.font));
            title.setColor(Palette.QUEST_TITLE);
            title.setX(24);
            title.setY(y);
            title.setWidth(width - 40);
            title.setText(quest.getTitle());
            add(title);

            // The reward has the same x, y and width as the title but is right-aligned, so it ends
            // the title's line.
            final Label reward = new RichText(Services.ladderManager.getAsset(Assets.font));
            reward.setAlign(Align.RIGHT);
            reward.setColor(Palette.REWARD);
            reward.setX(24);
            reward.setY(y);
            reward.setWidth(width - 40);
            reward.setText(quest.reward + " relics");
            add(reward);
            // Only the title's height counts here, since the reward shares its row; setText has
            // already run layout, so the height is current.
            y += title.getTextHeight() + 6;

            final Label message = new RichText(Services.ladderManager.getAsset(Assets.font));
            message.setColor(Palette.BODY);
            message.setWrap(true);
            message.setX(24);
            message.setY(y);
            message.setWidth(width - 40);
            // Progress is capped at the target, so progress 7 with target 5 shows "(5/5)".
            message.setText(quest.getMessage() + " (" + Math.min(quest.getProgress(), quest.target) + "/" + quest.target + ")");
            add(message);
            y += message.getTextHeight() + 32;
        }
    }
}
