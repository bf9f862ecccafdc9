/*
 * Supplies one MiniMessage placeholder for hologram text.
 */
package net.zenvanor.vortexvouchers.core.text.hologram;

import net.zenvanor.vortexvouchers.core.text.MiniMessagePlaceholder;

public interface HologramPlaceholderProvider {
    MiniMessagePlaceholder getPlaceholder();
}
