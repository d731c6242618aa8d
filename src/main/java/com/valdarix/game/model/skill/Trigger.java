package com.valdarix.game.model.skill;

/**
 * One wizard skill of the skill tree, with the level the player learned. Its wave holds the
 * definition, so a subclass only picks the category. Replays carry skills as plain triggers: the
 * reader creates one with the no-argument constructor and sets its wave and level.
 */
public class Trigger {
    private Wave wave;
    private int level;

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
