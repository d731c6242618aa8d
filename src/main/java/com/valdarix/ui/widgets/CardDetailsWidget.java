/*
 * Builds the front of a card that shows a tower's name, level, experience bar and a column of stat
 * rows. The constructor lays every element out top to bottom and keeps each value label in a
 * field. ensureOverlay rewrites the text and colour of those labels. It runs once at the end of
 * construction and again from the item, kill and attribute callbacks. Colours compare each value
 * with a baseline: BETTER above it, WORSE below it, NEUTRAL when equal. The widget passes itself
 * to three dispatchers of the tower with a on construction, and with c in dispose.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.ProgressBar;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Card;
import com.valdarix.game.Currency;
import com.valdarix.game.Experience;
import com.valdarix.game.event.AttributeListener;
import com.valdarix.game.listeners.ItemChangeListener;
import com.valdarix.game.event.KillListener;
import com.valdarix.game.text.Formatter;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.model.patch.Patch;
import com.valdarix.game.model.unit.SpecialBonus;
import com.valdarix.game.unit.Tower;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

/**
 * Card front that shows all stats of a tower.
 */
public final class CardDetailsWidget extends CardWidget3 implements ItemChangeListener, KillListener, AttributeListener {
    /**
     * One SpecialBonus shared by every instance as scratch space: fillSpecialBonus writes into it,
     * then ensureOverlay reads name and value back out.
     */
    private final static SpecialBonus sharedTotals = new SpecialBonus();

    private final Tower card;

    /**
     * barGroup holds the two bar images and statsGroup holds every label; barGroup is added to the
     * card first.
     */
    private final Group statsGroup;
    private final Group barGroup;
    /**
     * fullBar lies over emptyBar and its progress is a 0 to 1 fraction set by updateExperience.
     */
    private ProgressBar fullBar;
    private ImageWidget emptyBar;

    private Label levelLabel;
    private Label bestHitValue;
    private Label damageDealtValue;
    private Label creepsCrushedValue;
    private Label experienceValue;
    private Label damageRangeValue;
    private Label damageAddValue;
    private Label critDamageValue;
    private Label critChanceValue;
    private Label multicritValue;
    private Label averageDamageValue;
    private Label baseCooldownValue;
    private Label attackSpeedAddValue;
    private Label cooldownValue;
    private Label averageDpsValue;

    /**
     * The item section uses two columns per row, so these labels are half the width of the
     * single-column ones above.
     */
    private Label itemChanceValue;
    private Label itemBonusValue;
    private Label itemQualityValue;
    private Label expBonusValue;
    private Label luckBonusValue;
    private Label specialBonusLabel;
    private Label specialBonusValue;

    public CardDetailsWidget(Tower card) {
        this.card = card;

        // Bar
        barGroup = new Group();
        add(barGroup);

        // Values
        statsGroup = new Group();
        add(statsGroup);

        // Name
        RichText nameLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        nameLabel.setAlign(Align.CENTER);
        nameLabel.setWidth(getCardWidth() - 4 - 18);
        nameLabel.setX(4);
        nameLabel.setY(20);
        statsGroup.add(nameLabel);
        nameLabel.setText(card.getName());
        nameLabel.setColor(Palette.nameColor(card));

        emptyBar = new ImageWidget(textureFor("card-experience-bar-empty"));
        // Centres the bar in the strip from x 4 to cardWidth - 18: with a 300 wide strip and a 200
        // wide bar, x = 4 + round(0.5 * 100) = 54.
        emptyBar.setX(4 + Math.round(0.5f * (getCardWidth() - 4 - 18 - emptyBar.getWidth())));
        emptyBar.setY(72);
        barGroup.add(emptyBar);

        fullBar = new ProgressBar(textureFor("card-experience-bar-full"));
        // Placed from emptyBar and started empty; the first ensureOverlay sets the real fraction.
        fullBar.setPosition(emptyBar);
        fullBar.setProgress(0);
        barGroup.add(fullBar);

        levelLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        levelLabel.setColor(Palette.LEVEL);
        levelLabel.setAlign(Align.CENTER);
        levelLabel.setWidth(getCardWidth() - 4 - 18);
        levelLabel.setX(4);
        // The level text starts 6 below the bar's top, so it is drawn over the bar.
        levelLabel.setY(fullBar.getY() + 6);
        statsGroup.add(levelLabel);

        // Rows step 36 apart, with an extra 20 between sections: Best hit at 140, Experience at
        // 248, Base damage at 304, Average DPS at 628, and the item rows at 684, 720 and 756.
        float startY = 140;

        // A name and a value at the same y with align 1 span the same full width; the name is
        // left-aligned and the value right-aligned, so they share one line.
        addLeftStat(startY, "Best hit:");
        bestHitValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Damage dealt:");
        damageDealtValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Creeps crushed:");
        creepsCrushedValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Experience:");
        experienceValue = addValueStat(startY, 0, 1);
        startY += 36;
        startY += 20;

        addLeftStat(startY, "Base damage:");
        damageRangeValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Damage add:");
        damageAddValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Crit damage:");
        critDamageValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Crit chance:");
        critChanceValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Multicrit:");
        multicritValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Average damage:");
        averageDamageValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Base cooldown:");
        baseCooldownValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Attack speed add:");
        attackSpeedAddValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Cooldown:");
        cooldownValue = addValueStat(startY, 0, 1);
        startY += 36;

        addLeftStat(startY, "Average DPS:");
        averageDpsValue = addValueStat(startY, 0, 1);
        startY += 36;
        startY += 20;

        // Items
        addLabeledStat(startY, "Item chance:", 0, 2);
        itemChanceValue = addValueStat(startY, 0, 2);
        addLabeledStat(startY, Currency.primary.displayName + " bonus:", 1, 2);
        itemBonusValue = addValueStat(startY, 1, 2);
        startY += 36;

        addLabeledStat(startY, "Item quality:", 0, 2);
        itemQualityValue = addValueStat(startY, 0, 2);
        addLabeledStat(startY, "Exp bonus:", 1, 2);
        expBonusValue = addValueStat(startY, 1, 2);
        startY += 36;

        addLabeledStat(startY, "Luck bonus:", 0, 2);
        luckBonusValue = addValueStat(startY, 0, 2);
        // Kept in a field because its text is replaced by the special bonus name on every refresh.
        specialBonusLabel = addLabeledStat(startY, "Special bonus", 1, 2);
        specialBonusValue = addValueStat(startY, 1, 2);

        // Must run after every label field is assigned, because ensureOverlay writes to all of
        // them.
        ensureOverlay();
        // These are the three dispatchers that dispose passes to c; each matching callback below
        // calls ensureOverlay.
        card.itemEvent.dispatcher.a(this);
        card.killEvent.dispatcher.a(this);
        card.attributeEvent.dispatcher.a(this);
    }

    /**
     * Calls super.dispose first, then c on the same three dispatchers the constructor used.
     */
    @Override
    public final void dispose() {
        super.dispose();
        card.itemEvent.dispatcher.c(this);
        card.killEvent.dispatcher.c(this);
        card.attributeEvent.dispatcher.c(this);
    }

    /**
     * Refreshes all shown stats, unless the tower reports true from isRemoved().
     */
    private void ensureOverlay() {
        // On a removed tower, every label keeps the values from the last refresh.
        if (card.isRemoved()) return;
        updateCard();
        updateLevel();
        updateExperience();

        // Best hit and total damage go through the shared formatter, while kills are shown as a
        // plain integer.
        bestHitValue.setText(Services.formatter.format(card.getBestHit()));
        damageDealtValue.setText(Services.formatter.format(card.getTotalDamage()));
        creepsCrushedValue.setText(String.valueOf(card.getKills()));

        // applyBackground fills damage range, damage add, crit, multicrit, average damage and DPS;
        // resetBackground fills the three cooldown rows.
        applyBackground();
        resetBackground();

        // These stats are multipliers shown relative to 1 with no decimals: 1.25 gives 0.25, shown
        // as +25% in BETTER; exactly 1 gives 0%, NEUTRAL; 0.9 gives -0.1, shown without a plus and
        // coloured WORSE.
        setSignedPercent(itemChanceValue, card.getItemChance() - 1, 0, 0);
        setSignedPercent(itemQualityValue, card.getItemQuality() - 1, 0, 0);
        setSignedPercent(itemBonusValue, card.getCurrencyBonus() - 1, 0, 0);
        setSignedPercent(expBonusValue, card.getExperienceBonus() - 1, 0, 0);
        setSignedPercent(luckBonusValue, card.getLuck() - 1, 0, 0);

        // sharedTotals is static, so filling it is guarded by the profile lock
        synchronized (Services.playerProfile) {
            card.fillSpecialBonus(sharedTotals);
        }

        // Both texts are read from sharedTotals after fillSpecialBonus has written into it.
        specialBonusLabel.setText(sharedTotals.name);
        specialBonusValue.setText(sharedTotals.value);
    }

    /**
     * The cooldown colour follows the sign of the attack speed add, not the cooldown number
     * itself: an add of 0.2 colours it BETTER.
     */
    private void resetBackground() {
        baseCooldownValue.setText(Services.formatter.format(card.getBaseCooldown()));
        // The three-argument overload uses one decimal place and a baseline of 0, so 0.155 shows
        // as +15.5%.
        setSignedPercent(attackSpeedAddValue, card.getAttackSpeedAdd(), 0);
        cooldownValue.setText(Services.formatter.format(card.getCooldown()));
        setComparisonColor(cooldownValue, card.getAttackSpeedAdd(), 0);
    }

    private void applyBackground() {
        updateDamageRange();
        getRarity();
    }

    /**
     * Multicrit is an integer count and uses setSignedInt; the other three values are fractions
     * shown as percentages.
     */
    private void getRarity() {
        setSignedPercent(damageAddValue, card.getDamageAdd(), 0);
        setSignedPercent(critChanceValue, card.getCritChance(), 0);
        setSignedPercent(critDamageValue, card.getCritDamage(), 0);
        setSignedInt(multicritValue, card.getMulticrit(), 0);

        // average damage, dps
        final double damage = card.getAverageDamage();
        // dps holds the base average damage; the average damage is coloured against it with an
        // exact comparison.
        final double dps = card.getBaseAverageDamage();
        averageDamageValue.setColor(comparisonColor(damage, dps));
        averageDamageValue.setText(Services.formatter.format(damage));
        // DPS is damage per cooldown for both sides: 50 damage at a 0.5 cooldown gives 100,
        // against a base of 40 at 1.0 giving 40, so the value shows in BETTER.
        final double averageDps = damage / card.getCooldown();
        final double originalDps = dps / card.getBaseCooldown();
        averageDpsValue.setColor(comparisonColor(averageDps, originalDps));
        averageDpsValue.setText(Services.formatter.format(averageDps));
    }

    /**
     * Uses exact comparison with no tolerance, unlike setComparisonColor.
     */
    private static int comparisonColor(final double value, final double other) {
        int color = Palette.NEUTRAL;
        if (value > other) {
            color = Palette.BETTER;
        } else if (value < other) {
            color = Palette.WORSE;
        }
        return color;
    }

    private void setSignedPercent(Label label, float value, float background) {
        setSignedPercent(label, value, 0, 1);
    }

    /**
     * precision is the number of decimals passed to the formatter; the value is scaled by 100
     * first, so 0.07 with precision 0 gives +7%.
     */
    private void setSignedPercent(Label label, float value, float background, int precision) {
        // Tiny positive values get no plus sign, so they don't read as a gain. The values are
        // fractions (0.14 is 14%).
        if (value > 0 && !Formatter.isNearlyZero(value)) {
            label.setText("+" + Services.formatter.format(100 * value, precision) + "%");
        } else {
            label.setText(Services.formatter.format(100 * value, precision) + "%");
        }
        setComparisonColor(label, value, background);
    }

    /**
     * The tolerance check comes first, so a difference the formatter treats as nearly zero shows
     * NEUTRAL rather than BETTER or WORSE.
     */
    private static void setComparisonColor(final Label label, final float value, final float background) {
        if (Formatter.isNearlyZero(value - background)) {
            label.setColor(Palette.NEUTRAL);
        } else if (value < background) {
            label.setColor(Palette.WORSE);
        } else {
            label.setColor(Palette.BETTER);
        }
    }

    /**
     * 2 gives +2 in BETTER, 0 gives 0 in NEUTRAL and -1 gives -1 in WORSE; the int widens to float
     * for the colour check.
     */
    private void setSignedInt(Label label, int value, int background) {
        if (value > 0) {
            label.setText("+" + value);
        } else {
            label.setText(String.valueOf(value));
        }
        setComparisonColor(label, value, 0);
    }

    private void updateLevel() {
        levelLabel.setText("Level " + card.getLevel());
    }

    private void updateExperience() {
        // At or above the max level, the label shows the total experience alone and the bar is
        // full.
        if (card.getLevel() >= card.getMaxLevel()) {
            experienceValue.setText(String.valueOf((long) card.getExperience()));
            fullBar.setProgress(1);
            return;
        }

        // The bar shows progress within the current level, while the text shows the total against
        // the next threshold: with thresholds of 100 and 250 and an experience of 175, the text
        // reads 175/250 and the bar reads (175 - 100) / 150 = 0.5.
        final float currentLevelExperience = Experience.forLevel(card.getLevel());
        final float nextLevelExperience = Experience.forLevel(card.getLevel() + 1);
        experienceValue.setText((long) card.getExperience() + "/" + (long) nextLevelExperience);
        fullBar.setProgress((card.getExperience() - currentLevelExperience) / (nextLevelExperience - currentLevelExperience));
    }

    private void updateDamageRange() {
        // Flat damage is added to both ends; when the ends are exactly equal, one number is shown
        // instead of min-max.
        final float minDamage = card.getMinBaseDamage() + card.getFlatDamage();
        final float maxDamage = card.getMaxBaseDamage() + card.getFlatDamage();
        if (minDamage == maxDamage) {
            damageRangeValue.setText(Services.formatter.format((double) minDamage));
            return;
        }
        damageRangeValue.setText(Services.formatter.format((double) minDamage) + "-" + Services.formatter.format((double) maxDamage));
    }

    private Label addLeftStat(float y, String name) {
        return addLabeledStat(y, name, 0, 1);
    }

    /**
     * Width is round((cardWidth - 62) / align) and x is 24 + width * offsetIndex. For a card 362
     * wide and align 2, each column is 150 wide; a name in column 1 moves 10 right to x 184.
     */
    private Label addLabeledStat(float y, String name, int offsetIndex, int align) {
        final RichText label = new RichText(Services.ladderManager.getAsset(Assets.font));
        label.setColor(Palette.STAT_NAME);
        label.setWidth(Math.round((getCardWidth() - 4 - 18 - 40) / (float) align));
        label.setX(Math.round(24 + label.getWidth()*offsetIndex));
        if (offsetIndex > 0) {
            label.setX(label.getX() + 10);
        }
        label.setY(y);
        label.setText(name);
        statsGroup.add(label);
        return label;
    }

    private Label addValueStat(float y, int offsetIndex, int align) {
        final RichText label = new RichText(Services.ladderManager.getAsset(Assets.font));
        label.setColor(Palette.NEUTRAL);
        label.setAlign(Align.RIGHT);
        label.setWidth(Math.round((getCardWidth() - 4 - 18 - 40) / (float) align));
        label.setX(Math.round(24 + label.getWidth()*offsetIndex));
        // Values move 10 left in every column but the last; with the name shift this leaves a 20
        // gap between columns (column 0's value ends at 164 and column 1's name starts at 184).
        // With align 1, nothing shifts.
        if (offsetIndex < align - 1) {
            label.setX(label.getX() - 10);
        }
        label.setY(y);
        statsGroup.add(label);
        return label;
    }

	/**
	 * Runs the superclass update, then tints the empty bar with HIGHLIGHT while the tower is
	 * highlighted, or with the default colour otherwise.
	 */
	@Override
    protected final void updateCard() {
        super.updateCard();
        if (card.isHighlighted()) {
            emptyBar.setColor(Palette.HIGHLIGHT);
        } else {
            emptyBar.setColor(Colors.DEFAULT);
        }
    }

	/**
	 * Returns the tower passed to the constructor.
	 */
	@Override
    public final Card getCard() {
        return card;
    }

    /**
     * All three callbacks ignore their arguments and refresh every stat.
     */
    @Override
    public final void onItemChanged(Tower tower, int previousLevel, Item oldItem, Item newItem, boolean selected) {
        ensureOverlay();
    }

    @Override
    public final void onKill(Creep enemy) {
        ensureOverlay();
    }

    @Override
    public final void onAttributeChanged(Tower tower, Patch patch) {
        ensureOverlay();
    }

    @Override
    protected final boolean isLightCard() {
        return false;
    }

}
