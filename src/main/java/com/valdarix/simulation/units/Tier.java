package com.valdarix.simulation.units;

/**
 * The card tier of a game: the separator drawn on tower cards and the crown on the HUD.
 */
public enum Tier {
    Gold("card-divider", null);

    /** Region of the card separator in the shared theme. */
    public final String icon;
    /** Region of the crown in the HUD theme, or null for no crown. */
    public final String crown;

    Tier(String icon, String crown) {
        this.icon = icon;
        this.crown = crown;
    }
}
