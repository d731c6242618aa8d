package com.valdarix.game.model.skill;

import com.valdarix.game.model.skills.CombatSkill;
import com.valdarix.game.model.skills.DeckMasterSkill;
import com.valdarix.game.model.skills.EconomySkill;
import com.valdarix.game.model.skills.UtilitySkill;

/**
 * The wizard skills. The id is stored in the profile and written into replays with at most 5
 * bits, so it stays below 32. The description takes the bonus of the current level.
 */
public enum Wave {
    SharpEyes(1, 0, "Sharp Eyes", "+%.0f%% crit chance for all towers.", "skill-sharp-eyes", 1, 10, 1f),
    BruteForce(2, 0, "Brute Force", "+%.0f%% damage for all towers.", "skill-brute-force", 1, 10, 2f),
    QuickHands(3, 0, "Quick Hands", "+%.0f%% attack speed for all towers.", "skill-quick-hands", 5, 10, 2f),
    GoldDigger(4, 1, "Gold Digger", "+%.0f%% gold from creeps.", "skill-gold-digger", 1, 10, 3f),
    LuckyCharm(5, 1, "Lucky Charm", "+%.0f%% item chance for all towers.", "skill-lucky-charm", 5, 10, 3f),
    Wisdom(6, 1, "Wisdom", "+%.0f%% experience for all towers.", "skill-wisdom", 10, 10, 5f),
    DeepPockets(7, 2, "Deep Pockets", "+%.0f potion drops per game.", "skill-deep-pockets", 10, 5, 1f),
    Alchemy(8, 2, "Alchemy", "+%.0f%% card dust from transmuting.", "skill-alchemy", 15, 10, 5f),
    DeckMaster(9, 3, "Deck Master", "Your chosen tower drops %.0f%% more often.", "skill-deck-master", 20, 5, 10f);

    public final int id;
    private final int category;
    final String title;
    final String description;
    final String icon;
    final int requiredLevel;
    final int maxLevel;
    final float perLevel;

    Wave(int id, int category, String title, String description, String icon, int requiredLevel, int maxLevel, float perLevel) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.requiredLevel = requiredLevel;
        this.maxLevel = maxLevel;
        this.perLevel = perLevel;
    }

    public static Wave[] getAll() {
        return values();
    }

    /**
     * @return The skill with the given id, or null for an unknown id.
     */
    public static Wave fromId(int id) {
        for (Wave wave : values()) {
            if (wave.id == id) return wave;
        }
        return null;
    }

    /**
     * @return A new, unlearned skill of this kind.
     */
    public Trigger createTrigger() {
        switch (category) {
            case 0: return new CombatSkill(this) {};
            case 1: return new EconomySkill(this) {};
            case 2: return new UtilitySkill(this) {};
            default: return new DeckMasterSkill(this);
        }
    }
}
