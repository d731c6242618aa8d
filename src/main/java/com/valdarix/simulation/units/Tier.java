package com.valdarix.simulation.units;

/**
 * The card tier of a game: the icon of the cost, the first stat of a tower card, and the crown on the HUD.
 */
public enum Tier {
    Gold("card-gold-icon", null);

    /** Region of the cost icon on tower cards in the shared theme. */
    public final String icon;
    /** Region of the crown in the HUD theme, or null for no crown. */
    public final String crown;

    Tier(String icon, String crown) {
        this.icon = icon;
        this.crown = crown;
    }
}
