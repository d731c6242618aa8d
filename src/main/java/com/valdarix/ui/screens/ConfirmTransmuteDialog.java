/*
 * Asks the player to confirm transmuting copyCount copies of a card, with an optional slider that
 * picks how many copies, 0 to 10, to keep. The dialog registers itself on the slider's
 * valueChanged and, as a GestureListener, turns each onZoom ratio into keepCount, then updates the
 * bar, the keep label and the message. On confirm, one listener pops the dialog and a later one
 * runs the optional hook, reports keepCount to the target adapter and calls postAtIndex when fewer
 * than copyCount are kept. resize lays everything out top to bottom and fits the black quad and
 * its inset background around it.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.listener.ClickListener;
import com.valdarix.h.listener.GestureListener;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.Slider;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.ProgressBar;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Card;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ui.Assets;
import com.valdarix.ui.ItemListAdapter;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;

public final class ConfirmTransmuteDialog extends Screen implements GestureListener {
    private final ItemListAdapter<?> target;
    private final Card item;
    private final int copyCount;
    private final ImageWidget quad;
    private final ProgressBar background;
    private final Label titleLabel;
    private final Label messageLabel;
    private final Slider statBar;
    private final Label keepLabel;
    private final Button confirmButton;
    private final Button cancelButton;

    private int keepCount; // Amount to keep, set by the stat bar
    /**
     * Optional hook that runs first in the confirm action; it stays null unless setOnConfirm is
     * called.
     */
    private Runnable onConfirm;

    public ConfirmTransmuteDialog(Card item, int copyCount, ItemListAdapter<?> target) {
        // The first message assumes nothing is kept, matching keepCount's initial 0.
        this(item, copyCount, target,
                "Please confirm",
                LadderHelper.transmuteConfirmMessage(item, copyCount, 0),
                "Transmute",
                "Cancel");
    }

    private ConfirmTransmuteDialog(Card item, int copyCount, ItemListAdapter<?> target, String title, String message, String confirmText, String cancelText) {
        this.item = item;
        this.copyCount = copyCount;
        this.target = target;

        // The black quad is the dialog's outer frame; resize sizes it, and the background sits 6
        // pixels inside it.
        quad = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        quad.setColor(Colors.BLACK);
        add(quad);

        background = new ProgressBar(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("background"));
        add(background);

        titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        titleLabel.setStyle(Palette.TITLE);
        titleLabel.setAlignment(Align.CENTER);
        titleLabel.setText(title);
        add(titleLabel);

        messageLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        messageLabel.setStyle(Palette.MESSAGE);
        messageLabel.setAlignment(Align.CENTER);
        messageLabel.setWrap(true);
        messageLabel.setText(message);
        add(messageLabel);

        // Built from the empty and full skill-tree stat bar sprites; refresh sets how much of it
        // is filled.
        statBar = new Slider(
                Services.ladderManager.getAsset(Assets.mainTheme).getSprite("skilltree-statbar-empty"),
                Services.ladderManager.getAsset(Assets.mainTheme).getSprite("skilltree-statbar-full"));
        statBar.valueChanged.add(this);
        add(statBar);

        keepLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        keepLabel.setStyle(Palette.KEEP);
        keepLabel.setAlignment(Align.CENTER);
        add(keepLabel);

        // Below wizard level 21, keepCount stays 0 and everything is transmuted. resize checks
        // keepLabel's visibility to choose its layout.
        if (Services.signedContent.loadProfile().level < 21) {
            statBar.setVisible(false);
            keepLabel.setVisible(false);
        }

        confirmButton = new Button(new ActionButton("card-action-2"));
        confirmButton.setText(confirmText);
        add(confirmButton);

        cancelButton = new Button(new ActionButton("card-action-2"));
        cancelButton.setText(cancelText);
        add(cancelButton);

        // Both buttons first get a listener that pops the dialog; the confirm button gets a second
        // listener below, so a confirm click does both.
        setConfirmListener(e -> Services.screens.popIfCurrent(this));
        if (cancelButton != null) {
            setCancelListener(e -> Services.screens.popIfCurrent(this));
        }

        // Syncs the keep label and bar to the starting keepCount of 0 before the first layout.
        refresh();

        // onConfirm runs before the transmute. postAtIndex is called only when some copies were
        // kept below copyCount.
        setConfirmListener(event -> {
            if (onConfirm != null) onConfirm.run();
            target.onCardUpdated(item.getFlag(), keepCount);
            // With copyCount 5 and keepCount 2, postAtIndex gets 2; with keepCount 5 or more the
            // call is skipped.
            if (keepCount < copyCount) {
                target.postAtIndex(item.getFlag(), keepCount);
            }
        });
    }

    @SuppressWarnings("unused")
    public void setOnConfirm(Runnable runnable) {
        this.onConfirm = runnable;
    }

    /**
     * The bar shows keepCount out of 10. Example: keepCount 3 gives progress 0.3.
     */
    private void refresh() {
        keepLabel.setText("Keep " + keepCount);
        statBar.setProgress(keepCount / 10f);
    }

    private void setConfirmListener(ClickListener listener) {
        confirmButton.onClick.add(listener);
    }

    @SuppressWarnings("WeakerAccess")
    public void setCancelListener(ClickListener listener) {
        cancelButton.onClick.add(listener);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        titleLabel.setWidth(width);
        messageLabel.setWidth(width - 80);
        messageLabel.setX(40);
        messageLabel.setY(titleLabel.getY() + 60);

        if (keepLabel.isVisible()) {
            statBar.setScaleX(1.25f);
            statBar.setScaleY(2f);
            // Centers the scaled bar: a bar 200 wide scaled by 1.25 is 250, so on a 480-wide
            // screen x = round(0.5 × 230) = 115.
            statBar.setX(Math.round(0.5f * (width - statBar.getWidth() * statBar.getScaleX())));

            statBar.setY(messageLabel.getY() + messageLabel.getTextHeight() + 10);

            keepLabel.setX(statBar.getX());
            // The label sits 36 below the bar's top and takes the bar's scaled width so its
            // centered text lines up with the bar.
            keepLabel.setY(statBar.getY() + 36);
            keepLabel.setWidth(statBar.getWidth() * statBar.getScaleX());
        }

        float y;
        // Buttons go 30 below whichever is lowest: the scaled bar when the keep controls show,
        // otherwise the message text.
        if (keepLabel.isVisible()) {
            y = statBar.getY() + statBar.getHeight() * statBar.getScaleY() + 30;
        } else {
            y = messageLabel.getY() + messageLabel.getTextHeight() + 30;
        }

        confirmButton.setPosition(26, y);

        if (cancelButton != null) {
            cancelButton.setPosition(26 + confirmButton.getWidth() + 2, y);
        }

        // The quad spans from the title's top to 36 past the buttons' bottom and is inset 12 from
        // each screen edge; setY then centers that height and the screen takes the quad's size.
        quad.setSize(width - 24, confirmButton.getY() + confirmButton.getHeight() - titleLabel.getY() + 36);
        quad.setPosition(12, -12);

        background.setWidth(quad.getWidth() - 12);
        background.setHeight(quad.getHeight() - 12);
        background.setX(quad.getX() + 6);
        background.setY(quad.getY() + 6);

        setY(Math.round(0.5f * (height - quad.getHeight())));
        setSize(quad);
    }

    @Override
    public void onEnter(Transition transition) {
        super.onEnter(transition);
        // Input on the UI layer is paused once this dialog is entered; onCoverChange resumes it.
        if (Services.uiLayer != null) {
            Services.uiLayer.pauseInput();
        }
    }

    @Override
    public void onCoverChange(Transition transition, boolean covered) {
        super.onCoverChange(transition, covered);
        // Resumes UI layer input only when another screen covers this dialog; being uncovered does
        // not pause it again.
        if (covered && Services.uiLayer != null) {
            Services.uiLayer.resumeInput();
        }
    }

    @Override
    public void onStart() {
        /* ignore */
    }

    @Override
    public void onEnd() {
        /* ignore */
    }

    @Override
    public void onZoom(float ratio) {
        // The ratio is scaled by 10 and rounded: 0.34 gives 3 and 0.96 gives 10. An unchanged
        // count returns early, so the label and message are not rebuilt.
        int nextKeepCount = Math.round(ratio * 10);
        if (keepCount == nextKeepCount) return;
        keepCount = nextKeepCount;
        refresh();
        // The message is given the count to transmute (copyCount - keepCount) and the count to keep.
        messageLabel.setText(LadderHelper.transmuteConfirmMessage(item, copyCount - keepCount, keepCount));
    }
}
