package net.zenvanor.vortexvouchers.core.text;

/**
 * Fills the MiniMessage tag <key> with value, taken as plain text.
 */
public record MiniMessagePlaceholder(String key, String value) {
}
