package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.game.Location;
import com.valdarix.ui.Assets;

/**
 * Table row for one element: icon, name and the kind of towers it brings. Several rows may be
 * selected; the screen decides which taps it accepts.
 */
public final class ElementTooltip extends IconRow<Location> {
    public ElementTooltip() {
        super(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-element-icon"));
    }

    @Override
    protected void show(Location element) {
        final String description;
        switch (element) {
            case Nature:
                description = "Plants and beasts of the wild";
                break;
            case Metropolis:
                description = "Folk and inventions of the city";
                break;
            case Light:
                description = "Angels and holy powers";
                break;
            case Darkness:
                description = "Demons and forbidden arts";
                break;
            default:
                description = "";
                break;
        }
        titleLabel.setText(element.name());
        descriptionLabel.setText("Towers: " + description);
    }
}
