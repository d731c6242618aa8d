package com.valdarix.game.model.skill;

import com.valdarix.game.unit.TowerType;

/**
 * One wizard skill of the skill tree, with the level the player learned. Its wave holds the
 * definition, so a subclass only picks the category. Replays carry skills as plain triggers: the
 * reader creates one with the no-argument constructor and sets its wave, level and tower.
 */
public class Trigger {
    private Wave wave;
    private int level;
    private TowerType tower;

    public Trigger() {
    }

    protected Trigger(Wave wave) {
        this.wave = wave;
    }

    public final Wave getWave() {
        return wave;
    }

    public final void setWave(Wave wave) {
        this.wave = wave;
    }

    public String getName() {
        return wave.title;
    }

    /**
     * @return What the skill does at its current level, or at level 1 while it is unlearned.
     */
    public String getDescription() {
        return String.format(wave.description, wave.perLevel * Math.max(1, level));
    }

    /**
     * @return The number the description gives at the current level: a percentage, or for Deep
     * Pockets a count of potion drops; 0 while the skill is unlearned.
     */
    public float getBonus() {
        return wave.perLevel * level;
    }

    /** The tower the skill favours (Deck Master's pick), or null. */
    public TowerType getTower() {
        return tower;
    }

    public void setTower(TowerType tower) {
        this.tower = tower;
    }

    /**
     * @return The icon's region name in the main theme.
     */
    public String getIcon() {
        return wave.icon;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public int getMaxLevel() {
        return wave.maxLevel;
    }

    /**
     * @return The wizard level needed to learn the skill.
     */
    public int getRequiredLevel() {
        return wave.requiredLevel;
    }

    /**
     * @return The sort weight in skill lists; lower comes first.
     */
    public int getPower() {
        return wave.requiredLevel;
    }
}
