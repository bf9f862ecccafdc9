package net.zenvanor.vortexvouchers.core.vinject.database.cache;

/**
 * Common cache key identifiers such as player UUID and name.
 */
public class DefaultCacheKeys {
    /**
     * String cache key names; renaming one changes which lookups match.
     */
    public static final String PLAYER_NAME = "player_name";
    public static final String PLAYER_UUID = "player_uuid";
}
