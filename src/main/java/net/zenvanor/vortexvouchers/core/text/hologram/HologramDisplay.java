package net.zenvanor.vortexvouchers.core.text.hologram;

/**
 * Interface for objects that display holograms.
 */
public interface HologramDisplay {
    /**
     * Returns the hologram this object shows.
     */
    Hologram getHologram();
}
