/*
 * Carries a reward's display title, subtitle and scale, plus a lookup from tier to relic amount.
 */
package com.valdarix.ladder.core;

public class Reward {
    public final String title;
    public final String subtitle;
    public final float scale;

    /**
     * Tiers 1 to 5 give 50, 100, 150, 200 and 400 relics; any other tier, zero or negative
     * included, gives 0.
     */
    public static int relicsForTier(int tier) {
        switch (tier) {
            case 1:
                return 50;
            case 2:
                return 100;
            case 3:
                return 150;
            case 4:
                return 200;
            case 5:
                return 400;
            default:
                return 0;
        }
    }

    public Reward(String title, String subtitle, float scale) {
        this.title = title;
        this.subtitle = subtitle;
        this.scale = scale;
    }
}
