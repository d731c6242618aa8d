/*
 * Lets the player give a card to one of several targets: each Position gets a button that
 * transfers the card there through CardGifts and pops the dialog, while Cancel pops it with no
 * transfer. The message names the card through the settings' describe method, and each button
 * labels its target the same way. resize stacks the buttons under the message and fits the black
 * frame and its background around them, and onEnter and onCoverChange pause and resume the UI
 * layer's input.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.ProgressBar;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Flag;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.CardGifts;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;

public final class GiftDialog extends Screen {
    private final ImageWidget quad = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
    private final ProgressBar background;
    private final Label titleLabel;
    private final Label messageLabel;
    private final Button[] actionButtons;
    private final Button cancelButton;

    public GiftDialog(Flag<?> card, Position[] targets) {
        quad.setColor(Colors.BLACK);
        add(quad);

        background = new ProgressBar(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("background"));
        add(background);

        titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        titleLabel.setStyle(Palette.TITLE);
        titleLabel.setAlignment(Align.CENTER);
        titleLabel.setText("Card Gift");
        add(titleLabel);

        messageLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        messageLabel.setStyle(Palette.MESSAGE);
        messageLabel.setAlignment(Align.CENTER);
        messageLabel.setWrap(true);
        messageLabel.setText("Give " + Services.settings.describe(card) + " to?");
        add(messageLabel);

        // An empty targets array leaves only the Cancel button.
        actionButtons = new Button[targets.length];
        for (int i = 0; i < actionButtons.length; i++) {
            // Held in a local for each pass so every button's click transfers to its own target.
            Position target = targets[i];
            actionButtons[i] = new Button(new ActionButton("card-action-1"));
            actionButtons[i].setText(Services.settings.describe(target));
            actionButtons[i].onClick.add(e -> {
                CardGifts.transferCard(target, card);
                Services.screens.popIfCurrent(this);
            });
            actionButtons[i].setScaleX(0.98f);
            add(actionButtons[i]);
        }

        cancelButton = new Button(new ActionButton("card-action-1"));
        cancelButton.setText("Cancel");
        cancelButton.onClick.add(e -> Services.screens.popIfCurrent(this));
        cancelButton.setScaleX(0.98f);
        add(cancelButton);
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        titleLabel.setWidth(width);
        messageLabel.setWidth(width - 80);
        messageLabel.setX(40);
        messageLabel.setY(titleLabel.getY() + 60);

        // Buttons stack from 30 below the message text, each 10 below the last: two 60-high
        // buttons starting at 200 sit at 200 and 270, and Cancel then goes at 340 + 20 = 360.
        float y = messageLabel.getY() + messageLabel.getTextHeight() + 30;
        for (Button button : actionButtons) {
            button.setPosition(26, y);
            y += button.getHeight() + 10;
        }

        cancelButton.setPosition(26, y + 20);

        // The quad's height runs from the title's top to 36 past Cancel's bottom; setY then
        // centers that height on the screen.
        quad.setSize(width - 24, cancelButton.getY() + cancelButton.getHeight() - titleLabel.getY() + 36);
        quad.setPosition(12, -12);

        background.setWidth(quad.getWidth() - 12);
        background.setHeight(quad.getHeight() - 12);
        background.setX(quad.getX() + 6);
        background.setY(quad.getY() + 6);

        setY(Math.round(0.5f * (height - quad.getHeight())));
        setSize(quad);
    }

    @Override
    public final void onEnter(Transition transition) {
        super.onEnter(transition);
        if (Services.uiLayer != null) {
            Services.uiLayer.pauseInput();
        }
    }

    @Override
    public final void onCoverChange(Transition transition, boolean covered) {
        super.onCoverChange(transition, covered);
        // Input resumes only when another screen covers this dialog.
        if (covered && Services.uiLayer != null) {
            Services.uiLayer.resumeInput();
        }
    }
}
