package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Panel of one daily quest: title, task, progress and relic reward. A swappable quest gets a
 * "Swap" button in its lower right corner; the screen that shows the panel attaches its action.
 */
public final class QuestWidget extends Group {
    private final Quest quest;
    private final Button swapButton;

    public QuestWidget(Quest quest, boolean swappable) {
        this.quest = quest;

        final ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("quest-bg"));
        add(background);
        setSize(background);

        final Label titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        titleLabel.setAlign(Align.CENTER);
        titleLabel.setColor(Palette.QUEST_TITLE);
        titleLabel.setX(160);
        titleLabel.setY(20);
        titleLabel.setWidth(394);
        titleLabel.setText(quest.getTitle());
        add(titleLabel);

        final Label messageLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        messageLabel.setAlign(Align.CENTER);
        messageLabel.setColor(Palette.BODY);
        messageLabel.setWrap(true);
        messageLabel.setX(160);
        messageLabel.setY(64);
        messageLabel.setWidth(394);
        messageLabel.setText(quest.getMessage());
        add(messageLabel);

        final Label progressLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        progressLabel.setAlign(Align.CENTER);
        progressLabel.setColor(Palette.AMOUNT);
        // Under the reward, so the Swap button in the lower right corner leaves it free.
        progressLabel.setX(24);
        progressLabel.setY(150);
        progressLabel.setWidth(100);
        progressLabel.setText(Math.min(quest.getProgress(), quest.target) + "/" + quest.target);
        add(progressLabel);

        final Label rewardLabel = new RichText(Services.ladderManager.getAsset(Assets.fontReward));
        rewardLabel.setAlign(Align.CENTER);
        rewardLabel.setColor(Palette.REWARD);
        rewardLabel.setX(24);
        rewardLabel.setY(74);
        rewardLabel.setWidth(100);
        rewardLabel.setText(String.valueOf(quest.reward));
        add(rewardLabel);

        if (swappable) {
            swapButton = new Button(new ActionButton("card-action-2"));
            swapButton.setText("Swap");
            // Inside the panel's lower right corner, flush with both edges, so it stays on the
            // panel and out of the 40 px gap to the next quest.
            swapButton.setX(getWidth() - swapButton.getWidth());
            swapButton.setY(getHeight() - swapButton.getHeight());
            add(swapButton);
        } else {
            swapButton = null;
        }
    }

    /**
     * @return the swap button, or null when the quest cannot be swapped
     */
    public Button getSwapButton() {
        return swapButton;
    }

    public void hideSwapButton() {
        if (swapButton != null) {
            swapButton.setEnabled(false);
            swapButton.setVisible(false);
        }
    }

    public void showSwapButton() {
        if (swapButton != null) {
            swapButton.setEnabled(true);
            swapButton.setVisible(true);
        }
    }

    public Quest getQuest() {
        return quest;
    }
}
