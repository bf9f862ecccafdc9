package net.zenvanor.vortexvouchers.core.command;

import java.util.Set;

/**
 * Turns one command word into a parameter of a supported type; null when it doesn't resolve.
 */
public interface ParameterResolver<T> {
    T resolve(String input);
    boolean supports(Class<?> type);
    Set<Class<?>> getSupportedTypes();
}
