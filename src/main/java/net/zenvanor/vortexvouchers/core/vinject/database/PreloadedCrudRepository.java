package net.zenvanor.vortexvouchers.core.vinject.database;

import net.zenvanor.vinject.annotation.database.EnableCaching;
import net.zenvanor.vinject.database.cache.CachePolicy;
import net.zenvanor.vinject.database.repository.CrudRepository;

/**
 * Special repository type that preloads all entities into a static cache.
 *
 * @param <T> Entity type
 * @param <ID> ID type
 */
@EnableCaching(
        preload = true,
        policy = CachePolicy.STATIC,
        maxSize = Integer.MAX_VALUE
)
public interface PreloadedCrudRepository<T, ID> extends CrudRepository<T, ID> {
}
