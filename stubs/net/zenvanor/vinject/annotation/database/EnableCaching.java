// Stand-in for the injection library net.zenvanor.vinject: asks a repository to cache its entities; the stand-in reads the database each time.
package net.zenvanor.vinject.annotation.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.zenvanor.vinject.database.cache.CachePolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EnableCaching {
    boolean preload() default false;

    CachePolicy policy();

    int maxSize();
}
