package com.valdarix.storage.identity;

import java.util.UUID;

/**
 * Reads the game id out of a file name of the form &lt;game uuid&gt;-&lt;player id&gt;, as replays are
 * named.
 */
public final class IdentityParser {
    private static final int UUID_LENGTH = 36;

    private IdentityParser() {
    }

    /**
     * @return the identity, or null if the name is not of that form
     */
    public static Identity parse(String name) {
        if (name == null || name.length() <= UUID_LENGTH + 1 || name.charAt(UUID_LENGTH) != '-') return null;
        try {
            final UUID uuid = UUID.fromString(name.substring(0, UUID_LENGTH));
            Long.parseLong(name.substring(UUID_LENGTH + 1));
            return new Identity(uuid);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
