package com.valdarix.common;

import com.valdarix.Services;
import com.valdarix.ladder.entities.PlayerProfile;

/**
 * Static access to the signed player profile on disk.
 */
public final class ProfileStore {
    private ProfileStore() {
    }

    public static PlayerProfile getProfile() {
        return Services.signedContent.loadProfile();
    }

    public static void saveProfile(PlayerProfile profile) {
        Services.signedContent.save(profile);
    }
}
