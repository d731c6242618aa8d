/*
 * Holds the UI's colour constants and maps model values to colours, as packed ints or, for
 * effects, as hex text for RichText tags. Many constants are aliases that copy another constant's
 * value when the class initializes, so retuning a base constant changes every alias set from it.
 * Most lookups index a fixed array by enum ordinal, so each array's order must follow its enum's
 * declaration order. An ordinal past the end of the rarity, element, bolt or faction arrays throws
 * ArrayIndexOutOfBoundsException. Effects and damage types wrap around their cycle, and ranks are
 * clamped.
 */
package com.valdarix.ui;

import com.valdarix.engine.graphics.Colors;
import com.valdarix.game.Card;
import com.valdarix.game.CreepClass;
import com.valdarix.game.Faction;
import com.valdarix.game.Location;
import com.valdarix.game.Rarity;
import com.valdarix.game.model.Gender;
import com.valdarix.game.projectile.BoltType;
import com.valdarix.game.unit.effect.Effect;

import static com.valdarix.engine.graphics.Colors.fromRgb;

/**
 * Named UI colours (packed ints, see Colors) and the colour that belongs to a model value. Text
 * styles are colours too. The "Light" variants are for text on light card backgrounds.
 */
public final class Palette {

    // Text on dark backgrounds
    public static final int TEXT = fromRgb(0xE8E0D0);
    /**
     * Aliases copy the value when the class initializes, so each one must be declared after the
     * constant it names; a forward reference by simple name would not compile.
     */
    public static final int text = TEXT;
    public static final int BODY = TEXT;
    public static final int bodyText = TEXT;
    public static final int normal = TEXT;
    public static final int MESSAGE = TEXT;
    public static final int message = TEXT;
    public static final int dialogText = TEXT;
    public static final int creditsText = TEXT;
    public static final int questDescription = TEXT;
    /**
     * These follow the engine's Colors constants rather than a literal here.
     */
    public static final int NEUTRAL = Colors.WHITE;
    public static final int AMOUNT = Colors.WHITE;
    public static final int LEVEL = Colors.WHITE;
    public static final int TITLE_HIGHLIGHTED = Colors.WHITE;
    public static final int TITLE = fromRgb(0xFFE08A);
    public static final int titleText = TITLE;
    public static final int HEADLINE = TITLE;
    public static final int HEADER = TITLE;
    public static final int header = TITLE;
    public static final int heading = TITLE;
    public static final int dialogTitle = TITLE;
    public static final int creditsTitle = TITLE;
    public static final int questTitle = TITLE;
    public static final int QUEST_TITLE = TITLE;
    public static final int SECTION_TITLE = TITLE;
    public static final int GAME_TITLE = TITLE;
    public static final int SKILL_NAME = TITLE;
    public static final int ABILITY_TITLE = TITLE;
    /**
     * SUBTITLE follows SUBHEADLINE, and the caption group below follows caption, so each group can
     * be retuned from its first constant.
     */
    public static final int SUBHEADLINE = fromRgb(0xD0C4A8);
    public static final int SUBTITLE = SUBHEADLINE;
    public static final int caption = fromRgb(0xB8B0A0);
    public static final int STAT_NAME = caption;
    public static final int GAME_DETAILS = caption;
    public static final int SKILL_DESCRIPTION = caption;
    public static final int hintText = fromRgb(0x8C857A);
    public static final int emptyMessageColor = hintText;
    public static final int versionText = hintText;
    public static final int disabledText = fromRgb(0x7A7A7A);
    /**
     * The highlight group takes the engine's highlight colour, so skill and supporter levels
     * change with it.
     */
    public static final int HIGHLIGHT = Colors.HIGHLIGHT;
    public static final int highlight = HIGHLIGHT;
    public static final int SKILL_LEVEL = HIGHLIGHT;
    public static final int SUPPORTER_LEVEL = HIGHLIGHT;
    /**
     * REWARD and KEEP share goldText's value; ECONOMY_SKILL further down repeats the same literal
     * separately and will not follow a change here.
     */
    public static final int goldText = fromRgb(0xFFCC33);
    public static final int REWARD = goldText;
    public static final int KEEP = goldText;
    public static final int BETTER = fromRgb(0x66DD55);
    public static final int WORSE = fromRgb(0xEE5544);
    public static final int ALERT = fromRgb(0xFF5533);
    public static final int BROWN = fromRgb(0xA0703C);
    public static final int clockText = Colors.WHITE;
    public static final int loadingText = Colors.WHITE;
    public static final int SPINNER = Colors.WHITE;
    public static final int SLIDER_LABEL = TEXT;
    public static final int textInputText = fromRgb(0x3A2A1A);
    public static final int syncText = TEXT;
    public static final int syncSpinner = Colors.WHITE;
    public static final int syncMessageText = ALERT;
    public static final int syncMessageSpinner = fromRgb(0x808080);
    /**
     * The progress ends repeat the literals of WORSE and BETTER instead of referring to them, so
     * changing one pair leaves the other as it is.
     */
    public static final int progressStart = fromRgb(0xEE5544);
    public static final int progressEnd = fromRgb(0x66DD55);
    public static final int EXPERIENCE_TARGET = fromRgb(0x7FBFFF);

    // Card text
    public static final int UNIQUE_TITLE = fromRgb(0xC070FF);
    public static final int UNIQUE_TEXT = fromRgb(0xDDB8FF);
    public static final int SPECIAL_TITLE = fromRgb(0xFF9A2E);
    public static final int SPECIAL_TEXT = fromRgb(0xFFD0A0);
    public static final int AUTHOR = fromRgb(0x9C9488);
    public static final int CARD_AUTHOR = AUTHOR;
    public static final int authorText = AUTHOR;
    /**
     * Special authors take the special title colour, and highlighted authors the highlight colour,
     * instead of their own literals.
     */
    public static final int AUTHOR_SPECIAL = SPECIAL_TITLE;
    public static final int authorTextSpecial = SPECIAL_TITLE;
    public static final int AUTHOR_HIGHLIGHTED = HIGHLIGHT;
    public static final int bodyTextLight = fromRgb(0x3A3026);
    public static final int titleTextLight = fromRgb(0x5A3A10);
    public static final int authorTextLight = fromRgb(0x6A6052);

    // Buttons
    public static final int buttonText = fromRgb(0xFFF4DC);
    public static final int menuButtonText = buttonText;
    public static final int transferText = buttonText;
    public static final int BUTTON_LABEL = buttonText;
    public static final int buttonTextPressed = fromRgb(0xC8BCA4);

    // Tints
    public static final int defaultFrameTint = Colors.WHITE;
    public static final int DEFAULT_TINT = defaultFrameTint;
    /**
     * Tints multiply or mix with textures instead of colouring text.
     */
    public static final int LIGHT_CARD_TINT = fromRgb(0x8C7A5A);
    public static final int FOIL_GLOW = fromRgb(0xB0E8FF);
    public static final int corruptedTint = fromRgb(0x9060A0);
    public static final int orb = fromRgb(0x9FE0FF);
    public static final int COMBAT_SKILL = fromRgb(0xFF7755);
    public static final int ECONOMY_SKILL = fromRgb(0xFFCC33);
    public static final int UTILITY_SKILL = fromRgb(0x66BBFF);

    /** By Rarity ordinal: Common, Uncommon, Rare, Unique, Legendary. */
    private static final int[] RARITY = {Colors.WHITE, fromRgb(0x5FD35F), fromRgb(0x4FA3FF), UNIQUE_TITLE, SPECIAL_TITLE};
    /** By Location ordinal: Nature, Metropolis, Light, Darkness, Unknown. */
    private static final int[] ELEMENT = {fromRgb(0x66CC44), fromRgb(0x99AACC), fromRgb(0xFFF0A0), fromRgb(0x9955CC), Colors.WHITE};
    /** By BoltType ordinal: Lightning, RedLightning. */
    private static final int[] BOLT = {fromRgb(0xAADDFF), fromRgb(0xFF5544)};
    /** By Faction ordinal: Zod, Fal. */
    private static final int[] FACTION = {TEXT, fromRgb(0xFF7755)};
    /** Aura frame by rank, the last one for every higher rank. */
    private static final int[] RANK = {Colors.WHITE, fromRgb(0xFFE08A), fromRgb(0xFF9A2E), fromRgb(0xFF5533), fromRgb(0xC070FF)};
    /** Cycled by ordinal for effects and damage types. */
    private static final int[] CYCLE = {fromRgb(0x66BBFF), fromRgb(0x66DD55), fromRgb(0xFFCC33), fromRgb(0xFF7755), fromRgb(0xC070FF), fromRgb(0x9FE0FF)};

    /**
     * Only static members; no instances.
     */
    private Palette() {
    }

    public static int forRarity(Rarity rarity) {
        // A null rarity throws NullPointerException; a rarity after the five listed overruns the
        // array.
        return RARITY[rarity.ordinal()];
    }

    public static int rarityFrameTint(Rarity rarity) {
        return forRarity(rarity);
    }

    public static int forCard(Card card) {
        return forRarity(card.getRarity());
    }

    /**
     * The rarity colour, or the dark title colour on a light card.
     */
    public static int nameColor(Card card) {
        // A Rare card on a dark background gets the third RARITY entry; any light card gets
        // titleTextLight regardless of rarity.
        return card.isLight() ? titleTextLight : forCard(card);
    }

    public static int titleColor(Card card) {
        // Unlike nameColor, dark cards get the shared title colour whatever their rarity.
        return card.isLight() ? titleTextLight : titleText;
    }

    /**
     * Card background tint: white mixed with a quarter of the rarity colour; light cards stay
     * white.
     */
    public static int backgroundForCard(Card card) {
        if (card.isLight()) return Colors.WHITE;
        // The Light-card test has already returned, so only dark cards are mixed.
        final int c = forCard(card);
        // Each channel becomes 0.75 plus a quarter of the rarity channel, so a channel of 0.4
        // gives 0.85 and a channel of 1 stays 1; the tint never drops below 0.75 per channel for
        // inputs from 0 to 1.
        return Colors.rgba(0.75f + 0.25f * Colors.red(c), 0.75f + 0.25f * Colors.green(c), 0.75f + 0.25f * Colors.blue(c), 1f);
    }

    public static int cardTexture(Card card) {
        return backgroundForCard(card);
    }

    public static int genderColor(Gender gender, boolean light) {
        // A null gender throws NullPointerException at the switch.
        switch (gender) {
            case Male:
                return light ? fromRgb(0x2050A0) : fromRgb(0x6FA8FF);
            case Female:
                return light ? fromRgb(0xA03070) : fromRgb(0xFF8FC8);
            default:
                // Any gender other than Male and Female uses the plain body colour for its
                // background.
                return light ? bodyTextLight : bodyText;
        }
    }

    public static int damageTypeColor(Enum<?> damageType) {
        // Takes any enum, wrapping by ordinal: with six cycle entries, ordinal 7 gives index 1. A
        // damage type and an effect with the same ordinal get the same colour.
        return CYCLE[damageType.ordinal() % CYCLE.length];
    }

    public static int boltColor(BoltType boltType) {
        // Only two entries, so a third BoltType constant would overrun the array.
        return BOLT[boltType.ordinal()];
    }

    /**
     * @return the element's colour, boxed for RichText.appendColorTag
     */
    public static Integer getColor(Location element) {
        // The int from the array is autoboxed to Integer.
        return ELEMENT[element.ordinal()];
    }

    public static int frameFor(int rank) {
        // Clamps the rank into the array: rank -3 gives index 0 and rank 9 gives index 4, the last
        // entry.
        return RANK[Math.max(0, Math.min(rank, RANK.length - 1))];
    }

    public static int colorOf(CreepClass type) {
        // Classes not listed, including any added later, fall through to the default text colour.
        switch (type) {
            case CultistOfAzathoth:
            case CultistOfCthulhu:
            case CultistOfYig:
            case CultistOfDagon:
                return UNIQUE_TEXT;
            case Air:
                return fromRgb(0x9FE0FF);
            case Challenge:
            case MassChallenge:
                return SPECIAL_TITLE;
            case Boss:
            case Horseman:
            case TimeLord:
            case Naglfar:
                return ALERT;
            default:
                return TEXT;
        }
    }

    public static int colorOf(Faction faction) {
        // Two entries, in the order Zod then Fal.
        return FACTION[faction.ordinal()];
    }

    /**
     * @return "#rrggbbaa", to follow "&lt;c=" in a RichText colour tag
     */
    public static String colorOf(Effect effect) {
        final StringBuilder sb = new StringBuilder("#");
        // Uses the same wrapped cycle index as damageTypeColor, written as hex digits after the
        // leading hash.
        Colors.appendHex(sb, CYCLE[effect.ordinal() % CYCLE.length]);
        return sb.toString();
    }
}
