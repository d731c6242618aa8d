/*
 * Builds a vertically scrolling menu for the player: a name and level label, the player card,
 * Ladder, replays, My Cards, forge, black market and back buttons, stacked in menuGroup inside a
 * ScrollPane. The constructor starts loading the card atlas for Location.Game, onRefresh advances
 * that loading, and dispose clears those assets. onEnter places a duplicates badge on the My Cards
 * button whenever duplicates exist. Sounds play on construction and on the first resume of each
 * instance.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.assets.Location;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ScrollPane;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.button.PlainTextButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.HorizontalSlideTransition;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.CardBadge;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.LabelPairWidget;
import com.valdarix.ui.widgets.SpeechBubble;

/**
 * Shows multiple buttons with links to other game screens.
 */
public final class MyWizardScreen extends Screen {
    /** The current profile of the player. */
    private final PlayerProfile profile;

    /** Background image. */
    private ImageWidget background;
    
    /** A faded overlay displayed on top of the background. */
    private CardOverlay leftPanel;
    /**
     * Second overlay, built with 120 as its extra argument; resize places it at Y = height.
     */
    private CardOverlay rightPanel;

    /** Scroll pane with menu. */
    private ScrollPane scrollPane;
    /** Group with the menu. */
    private Group menuGroup;
    /** Left edge of the horizontally centered menu buttons. */
    private float buttonX = (Services.game.getWorldWidth() - 428) * 0.5f;

    /** Label to indicate if the player has duplicated cards for trade. */
    private CardBadge duplicatesLabel;

    /** Button to enter the collection screen. */
    private Button myCardsButton;

    /** Very first open within app session. */
    private boolean firstOpen = true;

    /**
     * Constructor.
     * @param profile The current player profile.
     */
    public MyWizardScreen(PlayerProfile profile) {
        // Starts a load for Location.Game that onRefresh advances and dispose clears, so those
        // three calls stay paired.
        Services.ladderManager.loadAsset(Assets.cardAtlas.fileName, Assets.cardAtlas.type, Location.Game);

        this.profile = profile;

        // Background image.
        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        background.setSnapToGrid(true);
        background.setHeight(Services.game.getWorldHeight());
        add(background);
        
        // Scroll pane.
        menuGroup = new Group();
        // Menu widgets go into menuGroup so the scroll pane can scroll them once the group is
        // taller than the screen.
        scrollPane = new ScrollPane(menuGroup);
        add(scrollPane);
        
        // Header panel.
        leftPanel = new CardOverlay(background.getTexture());
        add(leftPanel);
        
        // Footer panel.
        rightPanel = new CardOverlay(background.getTexture(), 120);
        add(rightPanel);

        // Player name.
        LabelPairWidget label = new LabelPairWidget();
        label.setTitle(profile.name);
        label.setDescription("Level " + profile.getCurrent().level);
        menuGroup.add(label);

        // Player card.
        CardOverlay card = new CardOverlay(profile);
        // Centres the card horizontally; world width 600 and card width 400 give x = 100.
        card.setX(Math.round(0.5f * (Services.game.getWorldWidth() - card.getWidth())));
        card.setY(label.getY() + label.getHeight());
        menuGroup.add(card);

        // Ladder button.
        Button button = new Button(new MenuButton("menu-button"));
        button.setText("Ladder");
        button.setX(buttonX);
        // Vertical stacking: Ladder 40 below the card, then replays +120, My Cards +140 and back
        // +140, each relative to the previous button.
        button.setY(card.getY() + card.getHeight() + 40);
        button.onClick.add((_button) -> {
            Services.screens.pushWithTransition(new LadderStandingScreen(profile), HorizontalSlideTransition.INSTANCE);
        });
        menuGroup.add(button);

        // Replay list.
        Button replaysButton = new Button(new MenuButton("menu-button"));
        replaysButton.setText("My replays");
        replaysButton.setX(buttonX);
        replaysButton.setY(button.getY() + 120);
        replaysButton.onClick.add((_button) -> {
            Services.screens.pushWithTransition(new ReplayListScreen(), HorizontalSlideTransition.INSTANCE);
        });
        menuGroup.add(replaysButton);

        // My cards button.
        myCardsButton = new Button(new MenuButton("my-cards-button"));
        myCardsButton.setText("My Cards");
        myCardsButton.setX(buttonX);
        myCardsButton.setY(replaysButton.getY() + 140);
        myCardsButton.onClick.add((_button) -> {
            Services.screens.pushWithTransition(new MyCardsScreen(profile), HorizontalSlideTransition.INSTANCE);
        });
        menuGroup.add(myCardsButton);

        // Forge button.
        button = new Button(new PlainTextButton("forge-button-iu"));
        // Forge and black market buttons overlap the My Cards button's top edge by 34 units: forge
        // 74 left of its left edge, black market 342 to the right of it.
        button.setX(buttonX - 74);
        button.setY(myCardsButton.getY() - 34);
        button.onClick.add((_button) -> {
            Services.screens.pushWithTransition(new ForgeDialog(profile), HorizontalSlideTransition.INSTANCE);
        });
        menuGroup.add(button);

        // Black market button.
        String blackMarketImageNamePart = profile.getCurrent().blackMarketAvailable ? "iu" : "disabled";
        button = new Button(new PlainTextButton("black-market-button-" +  blackMarketImageNamePart));
        button.setX(buttonX + 342);
        button.setY(myCardsButton.getY() - 34);
        if (profile.getCurrent().blackMarketAvailable) {
            button.onClick.add((_button) -> {
                Services.screens.pushWithTransition(new BlackMarketDialog(profile), HorizontalSlideTransition.INSTANCE);
            });
        }
        menuGroup.add(button);
        
        // Duplicate cards label.
        duplicatesLabel = new CardBadge();
        menuGroup.add(duplicatesLabel);

        // Back button.
        button = new Button(new MenuButton("menu-button"));
        button.setText("Back");
        button.setX(buttonX);
        button.setY(myCardsButton.getY() + 140);
        button.onClick.add((_button) -> {
            Services.screens.popIfCurrent(this);
        });
        menuGroup.add(button);
        // The group's height ends at the back button's bottom, which gives the scroll pane its
        // content extent.
        menuGroup.setHeight(button.getY() + button.getHeight());

        // Plays on every construction; the open sound in onResume is separate.
        Services.audio.play("sounds/my-wizard-unlock.mp3");

        // The bubble appears only while the market is available and no purchase has been made, at
        // the fixed point (260, 200) inside the scrolling group.
        if (profile.getCurrent().blackMarketAvailable && !profile.getCurrent().blackMarketPurchaseMade) {
            String speechBubbleText = "There is a\nblack market in town!";
            SpeechBubble speechBubble = new SpeechBubble();
            speechBubble.setText(speechBubbleText);
            speechBubble.show(260, 200);
            menuGroup.add(speechBubble);
        }
    }

    @Override
    public final void onEnter(Transition transition) {
        super.onEnter(transition);

        // Highlight unseen duplicate cards?
        int duplicates = profile.getDuplicateCards();
        // Recomputed on each entry because trading on MyCardsScreen can change the duplicate
        // count.
        if (duplicates > 0) {
            duplicatesLabel.setText("" + duplicates);
            // Centres the badge 80% across the button, then shifts it 8 left; button x 86, width
            // 428 and badge width 40 give 86 + 342.4 − 20 − 8 = 400.4.
            duplicatesLabel.setX(myCardsButton.getX() + myCardsButton.getWidth() * 0.8f - Math.round(duplicatesLabel.getWidth() * 0.5f) - 8);
            // Centres the badge vertically on the button's top edge, then raises it by 8.
            duplicatesLabel.setY(myCardsButton.getY() - Math.round(duplicatesLabel.getHeight() * 0.5f) - 8);
            duplicatesLabel.setVisible(true);
        } else {
            duplicatesLabel.setVisible(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag belongs to this instance, so the open sound plays on the first resume of each
        // MyWizardScreen.
        if (firstOpen) {
            Services.audio.play("sounds/my-wizard-open.mp3");
            firstOpen = false;
        }
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        // Advances the atlas load started in the constructor on each refresh.
        Services.ladderManager.updateLoading(Location.Game);
    }

    @Override
    public final void dispose() {
        // Assets are cleared before the superclass disposes the screen.
        Services.ladderManager.clearAssets(Location.Game);
        super.dispose();
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        background.setSize(width, height);
        leftPanel.setY(0);
        // The left overlay stays at the top and the right overlay at Y = height, while the scroll
        // pane fills the whole screen.
        rightPanel.setY(height);
        scrollPane.setSize(width, height);
    }
}
