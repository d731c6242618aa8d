/*
 * Overwrites a profile's synced fields with local values and saves it. Foil prices come from the
 * relic reward for tiers 1 to 5, the update notice is cleared, an invite URL is set and season
 * mode is switched off.
 */
package com.valdarix.ladder.entities;

import com.valdarix.Services;

public class PlayerProfileSync {
    private final static int[] foilCardPrices = new int[]{
        com.valdarix.ladder.core.Reward.relicsForTier(1),
        com.valdarix.ladder.core.Reward.relicsForTier(2),
        com.valdarix.ladder.core.Reward.relicsForTier(3),
        com.valdarix.ladder.core.Reward.relicsForTier(4),
        com.valdarix.ladder.core.Reward.relicsForTier(5)
    };

    public static void sync(final PlayerProfile profile) {
        profile.foilCardPrices = foilCardPrices;
        profile.appUpdate = null;
        profile.discordUrl = "https://discord.com/invite/W4RzUKT";
        profile.seasonProfile = null;
        profile.season = false;
        profile.seasonId = 0;

        Services.signedContent.save(profile);
    }
}
