package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.TowerType;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.TradeDuplicateCardsResponse;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.FoilDeckAdapter;
import com.valdarix.ui.FoilHeroDeckAdapter;
import com.valdarix.ui.FoilItemDeckAdapter;
import com.valdarix.ui.FoilPotionDeckAdapter;
import com.valdarix.ui.FoilTowerDeckAdapter;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.button.SpriteButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.HorizontalSlideTransition;
import com.valdarix.ui.transition.OverlayFadeTransition;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.CardBadge;
import com.valdarix.ui.widgets.CoinsWidget;
import com.valdarix.ui.widgets.SyncWidget;

/**
 * A card collection screen.
 */
public final class MyCardsScreen extends Screen {
    /** The profile of the current player. */
    private final PlayerProfile profile;

    /** The base component used as parent of the screen content. */
    private Group content;

    /** Background image. */
    private ImageWidget background;

    /** Back button to navigate back to the previous screen. */
    private Button backButton;

    /** Button to trade in duplicated cards. */
    private Button tradeButton;

    /** Label to indicate if the player has duplicated cards for trade. */
    private CardBadge duplicatesLabel;

    /** Widget to indicate a synchronization with the server. */
    private SyncWidget spinner;

    /** Displays currently collected relics. */
    private CoinsWidget relicBar;

    /** Group containing our card picker buttons. */
    private Group cardGroup;

    /** Label to display the amount of hero cards collected. */
    private Label heroesCounter;

    /** Label to display the amount of tower cards collected. */
    private Label towersCounter;

    /** Label to display the amount of items cards collected. */
    private Label itemsCounter;

    /** Label to display the amount of potions cards collected. */
    private Label potionsCounter;

    /**
     * Constructor.
     * @param profile The profile of the current player.
     */
    public MyCardsScreen(PlayerProfile profile) {
        this.profile = profile;

        // Everything except the sync spinner goes into this group. The spinner is added to the
        // screen itself.
        content = new Group();
        add(content);

        // Background image.
        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        content.add(background);

        // Header label.
        Label label = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        label.setColor(Palette.heading);
        label.setAlign(Align.CENTER);
        label.setX(0);
        label.setY(16);
        label.setWidth(Services.game.getWorldWidth());
        label.setText("My Cards");
        content.add(label);

        // Description label.
        label = new RichText(Services.ladderManager.getAsset(Assets.font));
        label.setColor(Palette.text);
        label.setAlign(Align.CENTER);
        label.setX(0);
        label.setY(60);
        label.setWidth(Services.game.getWorldWidth());
        label.setWrap(true);
        label.setText("All golden cards\ncollected so far.");
        content.add(label);

        // Back button.
        backButton = new Button(new MenuButton("menu-button-2"));
        backButton.setText("Back");
        backButton.setX(12);
        backButton.onClick.add((component) -> Services.screens.popIfCurrent(this));
        content.add(backButton);

        // Trade button.
        tradeButton = new Button(new MenuButton("menu-button-2"));
        tradeButton.setText("Trade duplicates");
        tradeButton.setX(326);
        // The button is disabled and the spinner shown before the ladder call. Both are restored
        // after the call returns, and only then does the trade screen open with the returned
        // offer.
        tradeButton.onClick.add((component) -> {
            tradeButton.setEnabled(false);
            spinner.fadeInSyncing();
            final TradeDuplicateCardsResponse response = Services.ladderClient.tradeDuplicateCards(true);
            tradeButton.setEnabled(true);
            spinner.fadeOut();
            Services.screens.pushWithTransition(new DuplicateCardsTradeScreen(response.offer), new OverlayFadeTransition(true));
        });
        content.add(tradeButton);

        // Duplicate cards label.
        duplicatesLabel = new CardBadge();
        content.add(duplicatesLabel);

        // Sync spinner.
        spinner = new SyncWidget();
        add(spinner);

        // Relic bar.
        relicBar = new CoinsWidget();
        // The bar starts at the current relic count and hidden. onEnter shows it only when the
        // count differs from this value.
        relicBar.setValue(profile.getCurrent().relics);
        relicBar.setVisible(false);
        content.add(relicBar);

        // Card Picker
        cardGroup = new Group();
        // Row I
        // Heroes
        Button button = new Button(new SpriteButton("my-cards-heroes", Services.ladderManager.getAsset(Assets.mainTheme)));
        button.setX(0);
        button.setY(0);
        button.onClick.add((actor) -> {
            openScreen(new FoilHeroDeckAdapter());
        });
        cardGroup.add(button);
        // The card grid has columns at x 0 and 262 and rows at y 0 and 308 inside cardGroup. Each
        // counter goes under its button.
        heroesCounter = createCounter(button, heroesCaption());
        // Towers
        button = new Button(new SpriteButton("my-cards-towers", Services.ladderManager.getAsset(Assets.mainTheme)));
        button.setX(262);
        button.setY(0);
        button.onClick.add((actor) -> {
            openScreen(new FoilTowerDeckAdapter());
        });
        cardGroup.add(button);
        towersCounter = createCounter(button, towersCaption());
        // Row II
        // Items
        button = new Button(new SpriteButton("my-cards-items", Services.ladderManager.getAsset(Assets.mainTheme)));
        button.setX(0);
        button.setY(308);
        button.onClick.add((actor) -> {
            openScreen(new FoilItemDeckAdapter());
        });
        cardGroup.add(button);
        itemsCounter = createCounter(button, itemsCaption());
        // Potions
        button = new Button(new SpriteButton("my-cards-potions", Services.ladderManager.getAsset(Assets.mainTheme)));
        button.setX(262);
        button.setY(308);
        button.onClick.add((actor) -> {
            openScreen(new FoilPotionDeckAdapter());
        });
        cardGroup.add(button);
        potionsCounter = createCounter(button, potionsCaption());
        content.add(cardGroup);

        // Prepare duplicate label.
        int duplicateCount = profile.getDuplicateCards();
        // With no duplicates, the badge is hidden and trading is disabled.
        if (duplicateCount > 0) {
            duplicatesLabel.setText("" + duplicateCount);
            updateDuplicatesLabel();
            duplicatesLabel.setVisible(true);
            tradeButton.setEnabled(true);
        } else {
            duplicatesLabel.setVisible(false);
            tradeButton.setEnabled(false);
        }
    }

    @Override
    public final void onEnter(Transition transition) {
        super.onEnter(transition);

        // Prepare counters.
        heroesCounter.setText(heroesCaption());
        towersCounter.setText(towersCaption());
        itemsCounter.setText(itemsCaption());
        potionsCounter.setText(potionsCaption());

        // Animate changed relics.
        if (relicBar.getValue() != profile.getCurrent().relics) {
            relicBar.animateTo(profile.getCurrent().relics);
            relicBar.setVisible(true);
            duplicatesLabel.setVisible(false);
            tradeButton.setEnabled(false);
        }
    }

    /**
     * Creates a counter and places it below the target widget.
     * @param target The widget to place the counter below.
     * @param caption The caption of the counter.
     * @return The counter label.
     */
    private Label createCounter(Button target, String caption) {
        Label counter = new RichText(Services.ladderManager.getAsset(Assets.font));
        counter.setAlign(Align.CENTER);
        counter.setColor(Palette.caption);
        counter.setX(target.getX());
        // The counter starts 204 below the button (196 plus an 8 pixel gap) and is 196 wide. For
        // row II that puts it at y 512.
        counter.setY(target.getY() + 196 + 8);
        counter.setWidth(196);
        counter.setWrap(true);
        counter.setText(caption);
        cardGroup.add(counter);
        return counter;
    }

    /**
     * Caption for the heroes counter.
     * @return Counter caption with up to date content.
     */
    private String heroesCaption() {
        final int collected = profile.getFoilHeroes().size();
        // The total counts only types whose card is not missing, not every type. A result looks
        // like "Heroes\n3/10".
        final int total = countCollected(HeroType.getAll());
        return "Heroes\n" + collected + "/" + total;
    }

    /**
     * Caption for the towers counter.
     * @return Counter caption with up to date content.
     */
    private String towersCaption() {
        final int collected = profile.getFoilTowers().size();
        final int total = countCollected(TowerType.getAll());
        return "Towers\n" + collected + "/" + total;
    }

    /**
     * Caption for the items counter.
     * @return Counter caption with up to date content.
     */
    private String itemsCaption() {
        final int collected = profile.getFoilItems().size();
        final int total = countCollected(ItemType.getAll());
        return "Items\n" + collected + "/" + total;
    }

    /**
     * Caption for the potions counter.
     * @return Counter caption with up to date content.
     */
    private String potionsCaption() {
        final int collected = profile.getFoilPotions().size();
        final int total = countCollected(PotionType.getAll());
        return "Potions\n" + collected + "/" + total;
    }

    /**
     * Returns the amount of cards that are not still missing.
     * @param cards The cards to check.
     * @return The amount of collected cards.
     */
    private static int countCollected(Flag<? extends Card>[] cards) {
        int count = 0;
        for (Flag collection : cards) {
            if (!collection.getCard().isMissing()) ++count;
        }
        return count;
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        background.setSize(width, height);

        // The back button sits 106 pixels above the bottom edge.
        backButton.setY(height - 106);

        tradeButton.setY(backButton.getY());

        // The bar is right-aligned, with 4 pixels reaching past the screen edge.
        relicBar.setX(width - relicBar.getWidth() + 4);
        // The bar's bottom overlaps the trade button's top by 10 pixels.
        relicBar.setY(tradeButton.getY() - relicBar.getHeight() + 10);

        // Center picker between top nav and relic panel.
        cardGroup.setX(90);
        float relicTop = relicBar.getY() + relicBar.getHeight() * 0.5f;
        // For example, with relicTop 900 the y is 108 + round((900 - 108 - 590) * 0.5) = 108 + 101
        // = 209. When less than 590 pixels remain, the offset turns negative and the group rises
        // above 108.
        cardGroup.setY(108 + Math.round((relicTop - 108 - 590) * 0.5f));

        // This must follow setting the trade button's y, because the badge is placed from it.
        updateDuplicatesLabel();

        // The spinner sits directly above the back button.
        spinner.setY(backButton.getY() - spinner.getHeight());
    }

    /**
     * Moves the duplicates label to a new position.
     */
    private void updateDuplicatesLabel() {
        // The badge is right-aligned to the screen width and vertically centered on the trade
        // button's top edge.
        duplicatesLabel.setX(Services.game.getWorldWidth() - duplicatesLabel.getWidth());
        duplicatesLabel.setY(tradeButton.getY() - Math.round(duplicatesLabel.getHeight() * 0.5f));
    }

    /**
     * Opens a new collection screen with the given card collection.
     * @param foilCards The foil cards sorted by collection.
     */
    private void openScreen(FoilDeckAdapter foilCards) {
        // The craft screen receives this same profile, and onEnter re-reads the counts from it.
        final CraftScreen screen = new CraftScreen(profile, foilCards);
        Services.screens.pushWithTransition(screen, HorizontalSlideTransition.INSTANCE);
    }
}
