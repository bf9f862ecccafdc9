// Stand-in for the injection library net.zenvanor.vinject: how long cached entities stay.
package net.zenvanor.vinject.database.cache;

public enum CachePolicy {
    STATIC
}
