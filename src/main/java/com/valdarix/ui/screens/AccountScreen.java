package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.CardOverlay;

/**
 * A simple screen with information about the players account.
 */
public final class AccountScreen extends Screen {
    /** The background. */
    private final ImageWidget background;

    /** A faded overlay displayed on top of the background. */
    private final CardOverlay headerPanel;

    /** A faded overlay displayed on top of the background. */
    private final CardOverlay footerPanel;

    /** Button to return back to the previous screen. */
    private final Button backButton;

    /**
     * A screen to change your account settings.
     * @param profile The profile of the authorized account.
     */
    public AccountScreen(PlayerProfile profile) {
        // Background image.
        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        background.setSnapToGrid(true);
        // The constructor sizes the background only by screen height. resize later replaces both
        // dimensions with the window size.
        background.setHeight(Services.game.getWorldHeight());
        add(background);

        // Header panel.
        headerPanel = new CardOverlay(background.getTexture());
        add(headerPanel);

        // Footer panel.
        footerPanel = new CardOverlay(background.getTexture(), 120);
        add(footerPanel);

        // Back button.
        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        backButton.onClick.add((component) -> {
            Services.screens.popIfCurrent(this);
        });
        add(backButton);

        // Header label.
        Label label = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        label.setColor(Palette.heading);
        label.setAlign(Align.CENTER);
        label.setWidth(Services.game.getWorldWidth());
        label.setY(40);
        label.setText("Account");
        add(label);

        // Description label.
        Label description = new RichText(Services.ladderManager.getAsset(Assets.font));
        description.setColor(Palette.text);
        description.setAlign(Align.CENTER);
        // The width is the screen width minus 40 and x is 20, which leaves a 20 pixel margin on
        // each side of the wrapped text.
        description.setWidth(Services.game.getWorldWidth() - 40);
        description.setWrap(true);
        description.setX(20);
        // This puts the description 80 below the header, so at y 120 while the header stays at y
        // 40.
        description.setY(label.getY() + 80);
        // Without an email, the sentence ends after "account" and no null value is concatenated
        // into the text.
        if (profile.email != null) {
            description.setText("Make changes to your valdarix account " + profile.email + ".");
        } else {
            description.setText("Make changes to your valdarix account.");
        }
        add(description);
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        background.setSize(width, height);

        backButton.setX(15);
        // This bottom-aligns the back button. The footer panel reads this y below, so the button
        // must be placed first.
        backButton.setY(height - backButton.getHeight());

        headerPanel.setY(0);
        footerPanel.setY(backButton.getY());
    }
}
