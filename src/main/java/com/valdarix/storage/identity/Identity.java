package com.valdarix.storage.identity;

import java.util.UUID;

/**
 * The game a stored file belongs to.
 */
public final class Identity {
    public final UUID uuid;

    public Identity(UUID uuid) {
        this.uuid = uuid;
    }
}
