package net.zenvanor.vortexvouchers.core.utils;

/**
 * Represents the different stages of JavaPlugin initialization.
 */
public enum PluginInitState {
    /**
     * Plugin has not been initialized yet.
     */
    NOT_INITIALIZED,

    /**
     * Plugin is in the pre-initialization phase.
     */
    PRE_INIT,

    /**
     * Plugin has completed onLoad() but onEnable() has not been called yet.
     */
    ON_LOAD,

    /**
     * Plugin is fully enabled.
     */
    ON_ENABLE,

    /**
     * Plugin is being disabled.
     */
    ON_DISABLE
}
