/*
 * Builds a quest card over a themed background: a centered title, a reward number, a "done/total"
 * progress text and one star per required step, laid out left to right. The constructor draws the
 * starting state directly. setProgress animates later gains through the shared tween store: newly
 * reached stars fade in, the progress text changes when its tween completes, and the reward text
 * moves toward the highlight color once every star is lit. Each star is a small group of two
 * stacked images, and the upper one marks it as lit.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.tween.value.ColorTarget;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class QuestCard extends Group {
    private Label titleLabel;
    private Label progressLabel;
    private RichText rewardLabel;

    private QuestStar[] stars;

    public QuestCard(int progress, int progressMax, int reward) {
        // The card takes its size from the background sprite, so the label and star offsets below
        // are positions inside that sprite.
        ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("quest-bg"));
        add(background);
        setSize(background);

        titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        titleLabel.setAlign(Align.CENTER);
        titleLabel.setTextColor(Palette.QUEST_TITLE);
        titleLabel.setX(160);
        titleLabel.setY(20);
        titleLabel.setWidth(394);
        add(titleLabel);

        progressLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        progressLabel.setAlign(Align.CENTER);
        progressLabel.setWidth(174);
        progressLabel.setX(204);
        progressLabel.setY(150);
        add(progressLabel);

        rewardLabel = new RichText(Services.ladderManager.getAsset(Assets.fontReward));
        rewardLabel.setAlign(Align.CENTER);
        rewardLabel.setX(24);
        rewardLabel.setY(74);
        rewardLabel.setWidth(100);
        rewardLabel.setTextColor(Colors.fromRgb(0x888888));
        add(rewardLabel);

        // The title is fixed text, while reward and progress come from the arguments; for example,
        // progress 2 and progressMax 5 give "2/5".
        titleLabel.setText("Star Defender");
        rewardLabel.setText(reward + "");
        progressLabel.setText(progress + "/" + progressMax);

        // Stars start at x 202 and each one sits right after the previous one, so stars 30 wide
        // would land at 202, 232, 262 and so on. The first progress stars start lit, and a
        // progressMax of zero makes an empty array.
        int x = 202;
        stars = new QuestStar[progressMax];
        for (int i = 0; i < progressMax; ++i) {
            QuestStar star = new QuestStar();
            star.setX(x);
            star.setY(52);
            star.setActive(i < progress);
            add(star);

            x += star.getWidth();

            stars[i] = star;
        }
    }

    public void setProgress(int progress) {
        // Only stars below the new progress are checked, and only unlit ones flash, so a second
        // call with the same value replays nothing. Progress must not exceed the star count, or
        // the array index fails.
        for (int i = 0; i < progress; ++i) {
            if (!stars[i].isActive()) {
                stars[i].flash(1.2F);
            }
        }

        // The tween has no targets here; it only holds back the text change until its 1.2 second
        // duration completes, and the listener keeps the constructor's "done/total" form.
        Services.primaryStore.tween(progressLabel).setDuration(1.2F).setCompleteListener(() -> progressLabel.setText(progress + "/" + stars.length));

        // Only when the card is completed does the reward color start moving from its current
        // color to the highlight, after the same 1.2 second delay.
        if (progress == stars.length) {
            Services.primaryStore.tween(rewardLabel).setDelay(1.2F).addTarget(new ColorTarget(rewardLabel.getColor(), Colors.HIGHLIGHT, rewardLabel::setTextColor));
        }
    }

    static final class QuestStar extends Group {
        private final ImageWidget activeImage;

        public QuestStar() {
            add(new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("star-inactive")));

            activeImage = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("star-active"));
            activeImage.setVisible(false);
            add(activeImage);

            setSize(activeImage);
        }

        public void setActive(boolean active) {
            activeImage.setVisible(active);
        }

        public boolean isActive() {
            return activeImage.isVisible();
        }

        /**
         * The lit image becomes visible at once with zero alpha, so isActive reports true right
         * away. It then fades from 0 to 1 after a fixed 1.2 second delay and plays a sound when
         * the fade ends.
         */
        public void flash(float duration) {
            activeImage.setAlpha(0);
            activeImage.setVisible(true);
            Services.primaryStore.tween(activeImage).setDelay(1.2F).addTarget(new FloatTarget(0, 1, activeImage::setAlpha)).setCompleteListener(() -> Services.audio.play("sounds/foil-gloss-01.mp3"));
        }
    }
}
