package net.zenvanor.vortexvouchers.core.text.hologram;

/**
 * A hologram; nothing in this plug-in shows one.
 */
public interface Hologram {
}
