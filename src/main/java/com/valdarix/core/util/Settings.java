package com.valdarix.core.util;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.i18n.Translator;

import java.util.Locale;

/**
 * Texts and number formats of the user interface. The game ships in English, and its text keys
 * are the English texts, so translating returns the key.
 */
public class Settings implements Translator {

    @Override
    public String translate(String key) {
        return key == null ? "" : key;
    }

    /**
     * @return The card name of flag, e.g. "Fireball".
     */
    public String getName(Flag<?> flag) {
        return translate(flag.getCard().getName());
    }

    public String getCardName(Flag<?> flag) {
        return getName(flag);
    }

    /**
     * @return The player's name.
     */
    public String getName(Position player) {
        return player.name;
    }

    /**
     * @return Rarity and name of flag's card, e.g. "Rare Fireball".
     */
    public String describe(Flag<?> flag) {
        final Card card = flag.getCard();
        return card.getRarity().displayName + " " + translate(card.getName());
    }

    /**
     * @return The player's slot number and name, e.g. "#2 Merlin".
     */
    public String describe(Position player) {
        return "#" + player.number + " " + player.name;
    }

    /**
     * Whole amounts with thousands separators; from one million on abbreviated, e.g. "12,345" or
     * "3.25M".
     */
    public String formatNumber(double value) {
        if (Math.abs(value) >= 1e9) return String.format(Locale.US, "%.2fB", value / 1e9);
        if (Math.abs(value) >= 1e6) return String.format(Locale.US, "%.2fM", value / 1e6);
        return formatCount(Math.round(value));
    }

    /**
     * @return The count with thousands separators, e.g. "12,345".
     */
    public String formatCount(long count) {
        return String.format(Locale.US, "%,d", count);
    }

    /**
     * @param fraction 1 is 100 percent.
     * @return The percentage without the percent sign, e.g. 0.456f with 1 decimal gives "45.6".
     */
    public String formatPercent(float fraction, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", fraction * 100f);
    }

    /**
     * @return The duration as "m:ss", or "h:mm:ss" from one hour on.
     */
    public String formatDuration(float seconds) {
        final long total = (long) Math.max(0, seconds);
        if (total >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
        }
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }
}
