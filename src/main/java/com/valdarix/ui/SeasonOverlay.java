/*
 * Shows a screen-blended Orb on the UI root while the profile's season flag is set, and fades it
 * out and drops it when the flag clears. updateSeason must run to create the overlay; hideOverlay
 * and showOverlay only fade one that already exists.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.e.particles.Orb;
import com.valdarix.render.BlendMode;

public final class SeasonOverlay {
    private Orb overlay;

    public final void updateSeason() {
        boolean season = Services.signedContent.loadProfile().season;
        if (season && overlay == null) {
            overlay = new Orb();
            // Starts fully transparent so fadeIn can bring it up.
            overlay.setAlpha(0);
            overlay.setBlendMode(BlendMode.Screen);

            Services.game.getUiRoot().add(overlay);
            overlay.fadeIn();
        }

        if (!season && overlay != null) {
            overlay.fadeOut(true);
            // Dropping the reference lets a later updateSeason create a new overlay.
            overlay = null;
        }
    }

    public final void hideOverlay() {
        if (overlay != null) {
            overlay.fadeOut(false);
        }
    }

    public final void showOverlay() {
        if (overlay != null) {
            overlay.fadeIn();
        }
    }
}
