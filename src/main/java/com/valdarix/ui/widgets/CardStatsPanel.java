/*
 * Builds a card of player statistics once, then refills it from a Position on each update call.
 * The constructor places widgets at fixed y offsets in three groups: frame holds the experience
 * bar images and dividers, statsGroup holds the title, level and stat labels, and lootGroup holds
 * the loot title and three deck buttons. Most widths come from getCardWidth() minus a 4-unit left
 * margin and an 18-unit right margin. update only sets text, progress, the flip flag and
 * lootGroup's visibility, so it can run repeatedly on the same panel.
 */
package com.valdarix.ui.widgets;

import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.ProgressBar;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Currency;
import com.valdarix.game.Kind;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.level.ExperienceTable;
import com.valdarix.ui.Palette;
import com.valdarix.ui.GearDeckAdapter;
import com.valdarix.ui.ItemDeck;
import com.valdarix.ui.PotionDeck;
import com.valdarix.ui.PotionDeckAdapter;
import com.valdarix.ui.TowerDeck;
import com.valdarix.ui.SceneTowerAdapter;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.SpriteButton;
import com.valdarix.ui.screens.AutoTransmuteDialog;
import com.valdarix.ui.screens.DrinkPotionPanel;
import com.valdarix.ui.screens.DropItemScreen;
import com.valdarix.ui.screens.EquipDialog;
import com.valdarix.ui.screens.TowerBuildDialog;
import com.valdarix.ui.screens.TowerListScreen;
import com.valdarix.ui.transition.HorizontalSlideTransition;

public final class CardStatsPanel extends CardWidget3 {
    /**
     * The instance method finds a level from experience, and the static getExperienceForLevel
     * gives the bounds of that level.
     */
    private final ExperienceTable experienceTable = new ExperienceTable();

    private final Group frame = new Group();
    /**
     * The loot widgets sit in their own group so update can hide them as one unit.
     */
    private final Group lootGroup;
    private final Group statsGroup;

    private Label titleLabel;
    private ProgressBar experienceBar;
    /**
     * The target bar is added to frame before experienceBar and at the same spot, and it shows
     * targetExperience on the same scale.
     */
    private ProgressBar experienceTargetBar;
    private Label levelLabel;

    private Label farmedLabel;
    private Label damageDealtLabel;
    private Label creepsCrushedLabel;
    private Label damageSourceLabel;
    private Label damageValueLabel;
    private Label bestHitSourceLabel;
    private Label bestHitValueLabel;
    private Label killsSourceLabel;
    private Label killsValueLabel;

    public CardStatsPanel() {
        add(frame);

        lootGroup = new Group();
        add(lootGroup);

        statsGroup = new Group();
        add(statsGroup);

        // title
        titleLabel = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontBig));
        titleLabel.setColor(Palette.HIGHLIGHT);
        titleLabel.setAlign(Align.CENTER);
        // An x of 4 and a width of card - 22 form the content band that most labels center in.
        titleLabel.setWidth(getCardWidth() - 4 - 18);
        titleLabel.setX(4);
        titleLabel.setY(24);
        statsGroup.add(titleLabel);

        // experience bar
        ImageWidget expBarEmpty;
        expBarEmpty = new ImageWidget(textureFor("card-experience-bar-empty"));
        // This centers the bar in the content band. A card width of 400 and a bar width of 300
        // give 4 + round(0.5 * 78) = 43.
        expBarEmpty.setX(4 + Math.round(0.5f * (getCardWidth() - 4 - 18 - expBarEmpty.getWidth())));
        expBarEmpty.setY(72);
        frame.add(expBarEmpty);
        experienceTargetBar = new ProgressBar(textureFor("card-experience-bar-full"));
        experienceTargetBar.setProgress(0);
        // Both progress bars copy the empty bar's position so that the three images stack.
        experienceTargetBar.setPosition(expBarEmpty);
        experienceTargetBar.setColor(Palette.EXPERIENCE_TARGET);
        frame.add(experienceTargetBar);
        experienceBar = new ProgressBar(textureFor("card-experience-bar-full"));
        experienceBar.setProgress(0);
        experienceBar.setPosition(expBarEmpty);
        frame.add(experienceBar);

        levelLabel = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontSmall));
        levelLabel.setColor(Palette.LEVEL);
        levelLabel.setAlign(Align.CENTER);
        levelLabel.setWidth(getCardWidth() - 4 - 18);
        levelLabel.setX(4);
        // The bars sit at y 72, so the level text lands at 78, over the bars.
        levelLabel.setY(experienceTargetBar.getY() + 6);
        statsGroup.add(levelLabel);

        // titles
        addSectionTitle(156, "Stats");
        addSectionTitle(354, "Best towers");

        // The loot title goes into lootGroup rather than statsGroup, so it hides together with the
        // buttons.
        addTitle(562, "Loot", lootGroup);

        // stats
        addStatLabel(204, Currency.primary.displayName + " farmed:");
        farmedLabel = addValueLabel(204);

        addStatLabel(240, "Damage dealt:");
        damageDealtLabel = addValueLabel(240);

        addStatLabel(276, "Creeps crushed:");
        creepsCrushedLabel = addValueLabel(276);

        addStatLabel(410, "Damage:");
        // Best-tower rows add a centered tower name between the caption and the value.
        damageSourceLabel = addCenteredValueLabel(410);
        damageValueLabel = addValueLabel(410);

        addStatLabel(446, "Best hit:");
        bestHitSourceLabel = addCenteredValueLabel(446);
        bestHitValueLabel = addValueLabel(446);

        addStatLabel(482, "Kills:");
        killsSourceLabel = addCenteredValueLabel(482);
        killsValueLabel = addValueLabel(482);

        // dividers
        addDivider(134);
        addDivider(324);
        addDivider(534);

        // buttons
        final Button towersButton = new Button(new SpriteButton("card-towers", com.valdarix.Services.ladderManager.getAsset(Assets.sharedTheme)));
        towersButton.setX(52);
        towersButton.setY(620);
        towersButton.onClick.add(widget -> {
            // A new adapter is made on every click, and its isCardGridShown result chooses the
            // list screen or the build dialog.
            final SceneTowerAdapter deck = new SceneTowerAdapter();
            if (deck.isCardGridShown()) {
                com.valdarix.Services.screens.pushWithTransition(new TowerListScreen(deck, null), HorizontalSlideTransition.INSTANCE);
            } else {
                com.valdarix.Services.screens.pushWithTransition(new TowerBuildDialog(deck, null), HorizontalSlideTransition.INSTANCE);
            }
        });
        // After holding for 0.6, the button opens auto-transmute for a fresh tower deck instead of
        // the click action.
        towersButton.setLongPressDuration(.6f);
        towersButton.onLongPress.add(button -> com.valdarix.Services.screens.pushWithTransition(new AutoTransmuteDialog(new TowerDeck()), HorizontalSlideTransition.INSTANCE));
        lootGroup.add(towersButton);

        final Button itemsButton = new Button(new SpriteButton("card-items", com.valdarix.Services.ladderManager.getAsset(Assets.sharedTheme)));
        // The buttons are spaced 184 apart from x 52, giving 52, 236 and 420.
        itemsButton.setX(towersButton.getX() + 184);
        itemsButton.setY(620);
        itemsButton.onClick.add(widget -> {
            final GearDeckAdapter deck = new GearDeckAdapter();
            if (deck.isCardGridShown()) {
                com.valdarix.Services.screens.pushWithTransition(new DropItemScreen(deck, null, -1), HorizontalSlideTransition.INSTANCE);
            } else {
                com.valdarix.Services.screens.pushWithTransition(new EquipDialog(deck, null, -1), HorizontalSlideTransition.INSTANCE);
            }
        });
        itemsButton.setLongPressDuration(.6f);
        itemsButton.onLongPress.add(button -> com.valdarix.Services.screens.pushWithTransition(new AutoTransmuteDialog(new ItemDeck()), HorizontalSlideTransition.INSTANCE));
        lootGroup.add(itemsButton);

        final Button potionsButton = new Button(new SpriteButton("card-potions", com.valdarix.Services.ladderManager.getAsset(Assets.sharedTheme)));
        potionsButton.setX(itemsButton.getX() + 184);
        potionsButton.setY(620);
        // Potions always open the same panel on click, with no grid check.
        potionsButton.onClick.add(widget -> com.valdarix.Services.screens.pushWithTransition(new DrinkPotionPanel(new PotionDeckAdapter(), null), HorizontalSlideTransition.INSTANCE));
        potionsButton.setLongPressDuration(.6f);
        potionsButton.onLongPress.add(button -> com.valdarix.Services.screens.pushWithTransition(new AutoTransmuteDialog(new PotionDeck()), HorizontalSlideTransition.INSTANCE));
        lootGroup.add(potionsButton);

        // These labels read each button's x and y, so they must come after the buttons are placed.
        addButtonLabel(towersButton, "Towers");
        addButtonLabel(itemsButton, "Gear");
        addButtonLabel(potionsButton, "Potions");

        // buttons: counters
        final CategoryCounter towerCounter = new CategoryCounter(Kind.Tower);
        // The counter is a child of the button, so x = button width + 20 and y = -20 are relative
        // to the button, with pivot x set to 1f.
        towerCounter.setPivotX(1f);
        towerCounter.setX(towersButton.getWidth() + 20);
        towerCounter.setY(-20);
        towersButton.add(towerCounter);

        final CategoryCounter itemCounter = new CategoryCounter(Kind.Item);
        itemCounter.setPivotX(1f);
        itemCounter.setX(itemsButton.getWidth() + 20);
        itemCounter.setY(-20);
        itemsButton.add(itemCounter);

        final CategoryCounter potionCounter = new CategoryCounter(Kind.Potion);
        potionCounter.setPivotX(1f);
        potionCounter.setX(potionsButton.getWidth() + 20);
        potionCounter.setY(-20);
        potionsButton.add(potionCounter);
    }

    private void addSectionTitle(float y, String text) {
        addTitle(y, text, statsGroup);
    }

    private void addTitle(float y, String text, Group group) {
        final Label titleLabel = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontBig));
        titleLabel.setColor(Palette.SECTION_TITLE);
        titleLabel.setAlign(Align.CENTER);
        titleLabel.setWidth(getCardWidth() - 4 - 18);
        titleLabel.setX(4);
        titleLabel.setY(y);
        titleLabel.setText(text);
        group.add(titleLabel);
    }

    private void addStatLabel(float y, String text) {
        // The caption starts at x 24, which is 20 inside the content band's left edge.
        final Label precentualDeviationLabel = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontSmall));
        precentualDeviationLabel.setColor(Palette.TEXT);
        precentualDeviationLabel.setWidth(getCardWidth() - 4 - 18);
        precentualDeviationLabel.setX(24);
        precentualDeviationLabel.setY(y);
        precentualDeviationLabel.setText(text);
        statsGroup.add(precentualDeviationLabel);
    }

    private Label addValueLabel(float y) {
        final Label label = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontSmall));
        label.setColor(Palette.HIGHLIGHT);
        label.setAlign(Align.RIGHT);
        // Starting at 24 with a width of band - 40, the right-aligned value ends 20 inside the
        // band's right edge. For a 400-wide card, the value ends at 362.
        label.setWidth(getCardWidth() - 4 - 18 - 40);
        label.setX(24);
        label.setY(y);
        statsGroup.add(label);
        return label;
    }

    private Label addCenteredValueLabel(float y) {
        final Label label = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontSmall));
        label.setColor(Palette.TEXT);
        label.setAlign(Align.CENTER);
        // Centered labels use the full content band, the same as the titles.
        label.setWidth(getCardWidth() - 4 - 18);
        label.setX(4);
        label.setY(y);
        statsGroup.add(label);
        return label;
    }

    private void addDivider(float y) {
        final ImageWidget divider = new ImageWidget(com.valdarix.Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-divider"));
        // This centers the divider in the content band in the same way as the experience bar.
        divider.setX(4 + Math.round(0.5 * (getCardWidth() - 4 - 18 - divider.getWidth())));
        divider.setY(y);
        frame.add(divider);
    }

    private void addButtonLabel(Button button, String text) {
        final Label label = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontSmall));
        label.setAlign(Align.CENTER);
        label.setColor(Palette.BUTTON_LABEL);
        label.setX(button.getX());
        // The label sits 136 below the button's top and is 136 wide, centered on the button's x.
        label.setY(button.getY() + 136);
        label.setWidth(136);
        label.setText(text);
        lootGroup.add(label);
    }

    public final void update(Position position) {
        titleLabel.setText(position.name);

        // The level comes from current experience only, and targetExperience only drives the
        // second bar.
        final int level = experienceTable.levelForExperience(position.experience);
        // below level 300 the bars show the progress towards the next level
        if (level < 300) {
            // Below level 300, each bar shows the fraction of the way through the current level.
            // With bounds 1000 and 1500 and experience 1250, the result is 0.5. Only the upper end
            // is capped at 1.
            final long lastExperience = ExperienceTable.getExperienceForLevel(level);
            final long nextExperience = ExperienceTable.getExperienceForLevel(level + 1);
            final double percentage = Math.min(1, (double) (position.experience - lastExperience) / (nextExperience - lastExperience));
            experienceBar.setProgress((float) percentage);
            // Target experience past the next level's bound fills the target bar.
            final double percentageTarget = Math.min(1, (double) (position.targetExperience - lastExperience) / (nextExperience - lastExperience));
            experienceTargetBar.setProgress((float) percentageTarget);
        } else {
            // At level 300 and above, only experienceBar is set, and the target bar keeps its last
            // progress.
            experienceBar.setProgress(1f);
        }
        levelLabel.setText("Level " + level);

        // Amounts use formatNumber, while creep and kill totals use formatCount.
        farmedLabel.setText(com.valdarix.Services.settings.formatNumber(position.farmed));
        damageDealtLabel.setText(com.valdarix.Services.settings.formatNumber(position.damageDealt));
        creepsCrushedLabel.setText(com.valdarix.Services.settings.formatCount(position.creepsCrushed));

        // With no recorded tower, a row shows "None" and "-" so that old text from an earlier
        // update is replaced.
        if (position.bestHitTower != null) {
            bestHitSourceLabel.setText(position.bestHitTower.getModel().getName());
            bestHitValueLabel.setText(com.valdarix.Services.settings.formatNumber(position.bestHit));
        } else {
            bestHitSourceLabel.setText("None");
            bestHitValueLabel.setText("-");
        }

        if (position.bestDamageTower != null) {
            damageSourceLabel.setText(position.bestDamageTower.getModel().getName());
            damageValueLabel.setText(com.valdarix.Services.settings.formatNumber(position.bestDamage));
        } else {
            damageSourceLabel.setText("None");
            damageValueLabel.setText("-");
        }

        if (position.mostKillsTower != null) {
            killsSourceLabel.setText(position.mostKillsTower.getModel().getName());
            killsValueLabel.setText(com.valdarix.Services.settings.formatCount(position.mostKills));
        } else {
            killsSourceLabel.setText("None");
            killsValueLabel.setText("-");
        }

        // The flag is only ever set to true here, so a flipped panel stays flipped across later
        // updates.
        if (com.valdarix.Services.currentScene.shouldFlipCards(com.valdarix.Services.currentScene.getConfig().getCardFlipMode())) {
            setFlipped(true);
        }

        // The reference comparison shows the loot buttons only when this Position is the local
        // player's own object.
        lootGroup.setVisible(position == com.valdarix.Services.currentScene.getLocalPlayer());
    }
}
