/*
 * Shows one queued wave as four labels in a row at x offsets 0, 80, 240 and 340: the level, a
 * display name colored by unit type, a faction colored by faction, and the wave's effects as
 * color-tagged text. setUnit may be called again and again on the same row. Each call overwrites
 * every label's text, and isSpecial decides whether faction and effects are blanked.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Faction;
import com.valdarix.game.QueuedWave;
import com.valdarix.game.unit.effect.Effect;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

/**********
 * A single row of the unit overview.
 *
 * What: The unit row shows a single unit's:
 * - Level
 * - Name
 * - Faction
 * - Effect
 * in a single row.
 */
public class UnitRow extends Group {
    private Label levelLabel;
    private Label nameLabel;
    private Label factionLabel;
    private Label effectLabel;

    public UnitRow() {
        levelLabel = createLabel();
        add(levelLabel);

        nameLabel = createLabel();
        nameLabel.setX(80);
        add(nameLabel);

        factionLabel = createLabel();
        factionLabel.setX(240);
        add(factionLabel);

        effectLabel = createLabel();
        effectLabel.setX(340);
        add(effectLabel);
    }

    /**
     * Every label in the row uses the overlay font, fetched through the shared asset manager on
     * each call.
     */
    private static RichText createLabel() {
        return new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
    }

    public void setUnit(QueuedWave unit) {
        levelLabel.setText(Integer.toString(unit.level));

        nameLabel.setText(formatName(unit));
        nameLabel.setTextColor(Palette.colorOf(unit.type));

        // For special units the faction text is emptied rather than hidden, so the label keeps
        // whatever color an earlier unit gave it.
        if (isSpecial(unit)) {
            factionLabel.setText("");
        } else {
            factionLabel.setText(formatFaction(unit));
            factionLabel.setTextColor(Palette.colorOf(unit.faction));
        }

        effectLabel.setText(formatEffects(unit));
    }

    /**
     * Effects are joined with a single space, which is appended before the second effect whenever
     * that effect exists. A wave with only a second effect therefore yields text starting with a
     * space, and a wave with neither effect yields an empty string.
     */
    private static String formatEffects(QueuedWave unit) {
        StringBuilder result = new StringBuilder();
        if (!isSpecial(unit)) {
            if (unit.firstEffect != null) {
                result.append(formatEffect(unit.firstEffect));
            }
            if (unit.secondEffect != null) {
                result.append(" ").append(formatEffect(unit.secondEffect));
            }
        }
        return result.toString();
    }

    /**
     * Wraps the effect's text in a c tag whose value is the palette color for that effect, turned
     * into text by string concatenation.
     */
    private static String formatEffect(Effect effect) {
        return "<c=" + Palette.colorOf(effect) + ">" + effect.toString() + "</c>";
    }

    /**
     * The four cultist types get plural display names; every other type falls back to its enum
     * text.
     */
    private static String formatName(QueuedWave unit) {
        switch (unit.type) {
            case CultistOfAzathoth:
                return "Cultists of Azathoth";
            case CultistOfCthulhu:
                return "Cultists of Cthulhu";
            case CultistOfYig:
                return "Cultists of Yig";
            case CultistOfDagon:
                return "Cultists of Dagon";
            default:
                return unit.type.toString();
        }
    }

    private static String formatFaction(QueuedWave unit) {
        return unit.faction.toString();
    }

    // Zod units and cultists show neither faction nor effects.
    private static boolean isSpecial(QueuedWave unit) {
        // The faction check comes first, so a Zod unit is special whatever its type.
        if (unit.faction == Faction.Zod) {
            return true;
        }
        switch (unit.type) {
            case CultistOfAzathoth:
            case CultistOfCthulhu:
            case CultistOfYig:
            case CultistOfDagon:
                return true;
            default:
                return false;
        }
    }
}
