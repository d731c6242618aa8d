/*
 * Abstract full-screen trade screen with a title, subtitle, Back button, relic counter and a
 * CardForge built from the player profile and a ForgeSource. Widgets are built in onCreate, not
 * the constructor, so resize and refreshData need onCreate to have run first. The forge's
 * callbacks drive the flow: start disables Back and shows a syncing status, failure re-enables
 * Back and shows the message, completion fades the status, animates the relic count and calls
 * disableIfUnaffordable, and success flashes the screen, plays a sound and pushes a
 * CardRevealDialog for the resulting card.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.render.BlendMode;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.forge.ForgeSource;
import com.valdarix.game.Card;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.OverlayFadeTransition;
import com.valdarix.ui.widgets.CardForge;
import com.valdarix.ui.widgets.CoinsWidget;
import com.valdarix.ui.widgets.SyncWidget;

public abstract class PlayerTradeDialog extends Screen {
    private final PlayerProfile profile;
    private final String title;
    private final String subtitle;
    private final ForgeSource inventory;
    private Group root;
    private ImageWidget background;
    private CoinsWidget relicList;
    private Label titleLabel;
    private Label subtitleLabel;
    private CardForge tradeWidget;
    private Button backButton;
    private SyncWidget tradeStatus;

    public PlayerTradeDialog(PlayerProfile profile, String title, String subtitle, ForgeSource inventory) {
        this.profile = profile;
        this.title = title;
        this.subtitle = subtitle;
        this.inventory = inventory;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        root = new Group();
        add(root);

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        // Centered vertically in the world height using the sprite's own height.
        background.setY(Math.round(0.5f * (Services.game.getWorldHeight() - background.getHeight())));
        root.add(background);

        titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        titleLabel.setStyle(Palette.HEADER);
        titleLabel.setAlignment(Align.CENTER);
        titleLabel.setX(0);
        titleLabel.setY(16);
        titleLabel.setWidth(Services.game.getWorldWidth());
        titleLabel.setText(title);
        root.add(titleLabel);

        subtitleLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        subtitleLabel.setStyle(Palette.SUBTITLE);
        subtitleLabel.setAlignment(Align.CENTER);
        subtitleLabel.setX(0);
        subtitleLabel.setY(60);
        subtitleLabel.setWidth(Services.game.getWorldWidth());
        subtitleLabel.setWrap(true);
        subtitleLabel.setText(subtitle);
        root.add(subtitleLabel);

        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        backButton.setX(12);
        backButton.onClick.add(e -> Services.screens.popIfCurrent(this));
        root.add(backButton);

        tradeWidget = new CardForge(profile, inventory);
        tradeWidget.setX(170);
        tradeWidget.onForgeStart = this::lockTrade;
        tradeWidget.onFailure = this::showStatus;
        tradeWidget.onForgeComplete = this::reset;
        tradeWidget.onSuccess = this::onTradeComplete;
        root.add(tradeWidget);
        // Runs before any code has set the Back button's y; resize sets that y and calls this
        // again.
        centerTradeWidget();

        relicList = new CoinsWidget();
        relicList.setX(Services.game.getWorldWidth() - relicList.getWidth());
        // The relic counter sits at the right edge with its bottom on the Back button's top.
        relicList.setY(backButton.getY() - relicList.getHeight());
        relicList.setValue(profile.getCurrent().relics);
        root.add(relicList);

        tradeStatus = new SyncWidget();
        // Added straight to the screen rather than to root.
        add(tradeStatus);
    }

    private void lockTrade() {
        backButton.setEnabled(false);
        tradeStatus.fadeInSyncing();
    }

    @SuppressWarnings("WeakerAccess")
    protected void onTradeComplete(Card result) {
        // Flash
        ImageWidget flash = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        flash.setColor(Colors.WHITE);
        flash.setSize(Services.game.getWorldWidth(), Services.game.getWorldHeight());
        flash.setBlendMode(BlendMode.Add);
        flash.setAlpha(0);
        add(flash);

        Services.audio.play("sounds/trade-complete.mp3");

        // The forge resets and Back is re-enabled right away, while the flash is still running.
        tradeWidget.reset();
        backButton.setEnabled(true);

        // Fades the flash in over 0.2 s; when that ends it starts a 0.2 s fade-out and pushes the
        // reveal dialog at the same moment.
        Services.primaryStore.tween(flash)
                .setDuration(0.2f)
                .addTarget(new FloatTarget(0, 1, flash::setAlpha))
                .setCompleteListener(() -> {
                    // Fade out
                    Services.primaryStore.tween(flash)
                            .setDuration(0.2f)
                            .addTarget(new FloatTarget(1, 0, flash::setAlpha));

                    Services.screens.pushWithTransition(new CardRevealDialog(result), new OverlayFadeTransition(true));
                });
    }

    private void reset() {
        tradeStatus.fadeOut();
        relicList.animateTo(profile.getCurrent().relics);
        tradeWidget.disableIfUnaffordable();
    }

    private void showStatus(String status) {
        backButton.setEnabled(true);
        tradeStatus.showMessage(status);
    }

    /**
     * Centers the widget between y 108 and the Back button's top, rounding down: Back at 694 and a
     * widget 400 high give 108 + floor(93) = 201.
     */
    private void centerTradeWidget() {
        float centerSpace = backButton.getY() - 108;
        float widgetHeight = tradeWidget.getHeight();
        tradeWidget.setY(108 + (float) Math.floor(0.5f * (centerSpace - widgetHeight)));
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        backButton.setY(Services.game.getWorldHeight() - 106);

        centerTradeWidget();

        // The status sits directly above a band as tall as the Back button at the bottom of the
        // given height.
        tradeStatus.setY(height - backButton.getHeight() - tradeStatus.getHeight());

        relicList.setX(Services.game.getWorldWidth() - relicList.getWidth());
        relicList.setY(backButton.getY() - relicList.getHeight());
    }

    @SuppressWarnings("WeakerAccess")
    protected void refreshData() {
        relicList.setValue(profile.getCurrent().relics);
        tradeWidget.disableIfUnaffordable();
    }
}
