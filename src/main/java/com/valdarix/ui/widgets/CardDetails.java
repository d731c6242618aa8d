/*
 * Builds the detail card for a tower. The constructor lays out stat icons and empty rich-text
 * labels at fixed pixel positions in a two-column grid. resetBackground then fills those labels
 * from the inherited item and picks light or dark text colours, applyBackground adds the centred
 * portrait, and getRarity stacks one CardSummary per listed ability at the bottom of the card. All
 * three hooks read item, so it must be set before any of them runs.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.simulation.Config;
import com.valdarix.session.GameSession;
import com.valdarix.simulation.units.Tier;
import com.valdarix.simulation.units.items.HiddenItem;
import com.valdarix.game.unit.Tower;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class CardDetails extends CardWidget2<Tower> {
    private Label descriptionLabel;
    private Label damageLabel;
    private Label cooldownLabel;
    private Label rangeLabel;
    private Label levelLabel;
    private Label damageTypeLabel;
    private Label elementLabel;
    private Label stageLabel;
    /**
     * Running height of the stacked ability summaries; getRarity resets it and uses it to place
     * the lower group.
     */
    private float contentHeight = 0;

    public CardDetails() {
        // Without a session the tier falls back to Gold, so the card can still be drawn. The tier
        // icon stands beside the cost, the first stat.
        Tier tier;
        if (Services.currentScene != null) {
            tier = Config.tier;
        } else {
            tier = Tier.Gold;
        }

        // The tier icon anchors the grid: the left column is at x 316, the right at x 476, and
        // each further row sits 46 px below the one above.
        ImageWidget separator = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite(tier.icon));
        separator.setX(316);
        separator.setY(92);
        content.add(separator);

        ImageWidget damageIcon = new ImageWidget(textureFor("card-damage-icon"));
        damageIcon.setX(316);
        damageIcon.setY(separator.getY() + 46);
        content.add(damageIcon);

        ImageWidget cooldownIcon = new ImageWidget(textureFor("card-cooldown-icon"));
        cooldownIcon.setX(476);
        cooldownIcon.setY(separator.getY());
        content.add(cooldownIcon);

        ImageWidget rangeIcon = new ImageWidget(textureFor("card-range-icon"));
        rangeIcon.setX(476);
        rangeIcon.setY(damageIcon.getY());
        content.add(rangeIcon);

        ImageWidget genderIcon = new ImageWidget(textureFor("card-gender-icon"));
        genderIcon.setX(316);
        genderIcon.setY(damageIcon.getY() + 46);
        content.add(genderIcon);

        ImageWidget damageTypeIcon = new ImageWidget(textureFor("card-damagetype-icon"));
        damageTypeIcon.setX(476);
        damageTypeIcon.setY(genderIcon.getY());
        content.add(damageTypeIcon);

        ImageWidget elementIcon = new ImageWidget(textureFor("card-element-icon"));
        elementIcon.setX(316);
        elementIcon.setY(genderIcon.getY() + 46);
        content.add(elementIcon);

        // Right-column labels start at x 522 (362 + 160), so they get whatever card width is left
        // after 540 px. For a 700 px card that is 160 px.
        float labelWidth = getCardWidth() - 362 - 160 - 18;

        // Each label sits 46 px right of its icon and 4 px lower (362 against 316, 96 against 92),
        // so text lines up beside the icons.
        damageLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        damageLabel.setColor(Palette.bodyText);
        damageLabel.setX(362);
        damageLabel.setY(96);
        damageLabel.setWidth(160);
        details.add(damageLabel);

        cooldownLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        cooldownLabel.setColor(Palette.bodyText);
        cooldownLabel.setX(362);
        cooldownLabel.setY(damageLabel.getY() + 46);
        cooldownLabel.setWidth(160);
        details.add(cooldownLabel);

        rangeLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        rangeLabel.setColor(Palette.bodyText);
        rangeLabel.setX(522);
        rangeLabel.setY(damageLabel.getY());
        rangeLabel.setWidth(labelWidth);
        details.add(rangeLabel);

        levelLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        levelLabel.setColor(Palette.bodyText);
        levelLabel.setX(522);
        levelLabel.setY(cooldownLabel.getY());
        levelLabel.setWidth(labelWidth);
        details.add(levelLabel);

        damageTypeLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        damageTypeLabel.setColor(Palette.bodyText);
        damageTypeLabel.setX(362);
        damageTypeLabel.setY(cooldownLabel.getY() + 46);
        damageTypeLabel.setWidth(160);
        details.add(damageTypeLabel);

        elementLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        elementLabel.setColor(Palette.bodyText);
        elementLabel.setX(522);
        elementLabel.setY(damageTypeLabel.getY());
        elementLabel.setWidth(labelWidth);
        details.add(elementLabel);

        stageLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        stageLabel.setColor(Palette.bodyText);
        stageLabel.setX(362);
        stageLabel.setY(damageTypeLabel.getY() + 46);
        stageLabel.setWidth(160);
        details.add(stageLabel);

        // The description spans the card from x 24 with 62 px trimmed in total, and it wraps. It
        // is centred in the same width that getRarity gives the ability summaries.
        descriptionLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        descriptionLabel.setColor(Palette.bodyText);
        descriptionLabel.setAlign(Align.CENTER);
        descriptionLabel.setWidth(getCardWidth() - 4 - 18 - 40);
        descriptionLabel.setX(24);
        descriptionLabel.setY(300);
        descriptionLabel.setWrap(true);
        details.add(descriptionLabel);
    }

    @Override
    protected void resetBackground() {
        titleLabel.setText(item.getName());
        titleLabel.setColor(Palette.titleColor(item));
        descriptionLabel.setText(item.getDescription());

        // Labels are filled by grid cell: the first left cell, beside the tier icon, gets the
        // cost.
        damageLabel.setText(Services.formatter.format(item.getCost()));

        // Minimum and maximum damage are joined with a dash, so 12 and 18 give "12-18".
        String cooldownText = Services.formatter.format((double) item.getMinDamage());
        String attackSpeedText = Services.formatter.format((double) item.getMaxDamage());
        cooldownLabel.setText(cooldownText + "-" + attackSpeedText);
        rangeLabel.setText(Services.formatter.formatTime(item.getCooldown()));
        // The range is truncated, not rounded: 149.9 shows as "149".
        levelLabel.setText(Integer.toString((int) item.getRange()));
        damageTypeLabel.setText(item.getGender().getName());
        damageTypeLabel.setColor(Palette.genderColor(item.getGender(), item.hasLightCard()));
        elementLabel.setText(item.getDamageType().toString());
        elementLabel.setColor(Palette.damageTypeColor(item.getDamageType()));

        // Element and subtype are shown as a pair joined by a slash.
        String stage = Services.formatter.format(item.getElement()) + "/" + Services.formatter.format(item.getSubtype());
        stageLabel.setText(stage);

        // Only the four stat labels, the description and the author follow the light or dark
        // scheme. damageTypeLabel and elementLabel keep the colours set just above, and stageLabel
        // keeps its constructor colour.
        if (item.hasLightCard()) {
            damageLabel.setColor(Palette.bodyTextLight);
            cooldownLabel.setColor(Palette.bodyTextLight);
            rangeLabel.setColor(Palette.bodyTextLight);
            levelLabel.setColor(Palette.bodyTextLight);
            descriptionLabel.setColor(Palette.bodyTextLight);
            authorLabel.setColor(Palette.authorTextLight);
        } else {
            damageLabel.setColor(Palette.bodyText);
            cooldownLabel.setColor(Palette.bodyText);
            rangeLabel.setColor(Palette.bodyText);
            levelLabel.setColor(Palette.bodyText);
            descriptionLabel.setColor(Palette.bodyText);
            if (item.isSpecial()) {
                authorLabel.setColor(Palette.authorTextSpecial);
            } else {
                authorLabel.setColor(Palette.authorText);
            }
        }

        // Runs after the author colour has been chosen for this item.
        updateAuthor();
    }

    @Override
    protected void applyBackground() {
        ImageWidget portrait = new ImageWidget(Services.ladderManager.getAsset(Assets.cardAtlas).getSprite(item.getId()));
        // Centres the sprite in a 278 by 232 box whose corner is at (32, 78), then adds the item's
        // own offsets. A 200 px wide sprite gets x = 32 + 39 = 71 plus offsetX, and y also has 14
        // subtracted.
        portrait.setX(Math.round(32.0 + 0.5 * (278.0F - portrait.getWidth())) + item.getPortraitOffsetX());
        portrait.setY(Math.round(78.0 + 0.5 * (232.0F - portrait.getHeight())) + item.getPortraitOffsetY() - 14L);
        upper.add(portrait);
    }

    @Override
    protected void getRarity() {
        contentHeight = 0;

        // Same width as the description, so summaries and description share one column.
        float abilityWidth = getCardWidth() - 4 - 18 - 40;

        GameSession simulation = Services.currentScene;
        // Locks on the current session while walking the abilities, or on this card when there is
        // none, so the ability list is read under the session's lock.
        synchronized (simulation != null ? simulation : this) {
            item.forEachAbility(ability -> {
                // An ability gets a row only if it is listed, has a non-empty tooltip, and its tag
                // is not a HiddenItem.
                boolean visible = ability.isListed()
                        && ability.getTooltip() != null
                        && ability.getTooltip().length() > 0
                        && !(ability.getTag() instanceof HiddenItem);

                if (visible) {
                    CardSummary cardSummary = new CardSummary(item, ability, abilityWidth);
                    // Rows are stacked with a 16 px gap. Heights of 80 and 60 place the rows at y
                    // 0 and y 96 and leave contentHeight at 172.
                    cardSummary.setY(contentHeight);
                    contentHeight += cardSummary.getHeight() + 16;
                    lower.add(cardSummary);
                }
            });
        }

        // Drops the gap after the last row, giving 156 in that example. With no visible ability
        // the value becomes -16.
        contentHeight -= 16;

        lower.setX(24);
        // Anchors the block to the bottom so it ends 66 px (18 + 20 + 28) above the card's lower
        // edge; taller blocks start higher.
        lower.setY(getCardHeight() - 18 - 20 - contentHeight - 28);
    }
}
