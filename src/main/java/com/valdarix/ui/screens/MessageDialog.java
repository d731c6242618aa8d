/*
 * Shows a title, a wrapped message and one or two buttons inside a black framed box centered
 * vertically on the screen. Each button first gets a listener that pops the dialog, and callers
 * can add more through setPrimaryListener and setSecondaryListener. The constructor lays the
 * dialog out at the world size at once, and resize repeats that layout for any later size. onEnter
 * pauses the UI layer's input and onCoverChange resumes it once another screen covers the dialog.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.listener.ClickListener;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.ProgressBar;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;

public class MessageDialog extends Screen {
    private final ImageWidget quad = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
    private final ProgressBar background;
    private final Label titleLabel;
    private final Label messageLabel;
    private final Button primaryButton;
    private final Button secondaryButton;

    /**
     * Gives a single button labeled "Okay".
     */
    public MessageDialog(String title, String message) {
        this(title, message, null);
    }

    /**
     * A null primaryText also yields the single "Okay" button.
     */
    public MessageDialog(String title, String message, String primaryText) {
        this(title, message, primaryText, null);
    }

    public MessageDialog(String title, String message, String primaryText, String secondaryText) {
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

        // A secondary text picks two "card-action-2" buttons side by side; otherwise a single
        // "card-action-1" button is used and secondaryButton stays null.
        if (secondaryText != null) {
            primaryButton = new Button(new ActionButton("card-action-2"));
            primaryButton.setText(primaryText);
            add(primaryButton);

            secondaryButton = new Button(new ActionButton("card-action-2"));
            secondaryButton.setText(secondaryText);
            add(secondaryButton);
        } else {
            primaryButton = new Button(new ActionButton("card-action-1"));
            if (primaryText != null) {
                primaryButton.setText(primaryText);
            } else {
                primaryButton.setText("Okay");
            }

            primaryButton.setScaleX(0.98f);

            add(primaryButton);

            secondaryButton = null;
        }

        setPrimaryListener(e -> Services.screens.popIfCurrent(this));
        if (secondaryButton != null) {
            setSecondaryListener(e -> Services.screens.popIfCurrent(this));
        }

        // Laying out here gives the dialog its size and position before any screen change calls
        // resize.
        resize((int) Services.game.getWorldWidth(), (int) Services.game.getWorldHeight());
    }

    @SuppressWarnings("WeakerAccess")
    public final void setPrimaryListener(ClickListener listener) {
        primaryButton.onClick.add(listener);
    }

    /**
     * Needs the two-button form: without a secondaryText, secondaryButton is null here.
     */
    @SuppressWarnings("WeakerAccess")
    public final void setSecondaryListener(ClickListener listener) {
        secondaryButton.onClick.add(listener);
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        titleLabel.setWidth(width);
        messageLabel.setWidth(width - 80);
        messageLabel.setX(40);
        messageLabel.setY(titleLabel.getY() + 60);

        float y = messageLabel.getY() + messageLabel.getTextHeight() + 30;
        primaryButton.setPosition(26, y);

        // The secondary button goes 2 pixels right of the primary: a primary 200 wide at x 26 puts
        // it at x 228.
        if (secondaryButton != null) {
            secondaryButton.setPosition(26 + primaryButton.getWidth() + 2, y);
        }

        // The quad spans from the title's top to 36 past the buttons: with the title at 0 and the
        // primary's bottom at 300 it is 336 high, and setY puts it at round(0.5 × (height − 336)).
        quad.setSize(width - 24, primaryButton.getY() + primaryButton.getHeight() - titleLabel.getY() + 36);
        quad.setPosition(12, -12);

        // The background is inset 6 pixels on every side of the quad.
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
        if (covered && Services.uiLayer != null) {
            Services.uiLayer.resumeInput();
        }
    }
}
