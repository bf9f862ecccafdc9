// Stand-in for the injection library net.zenvanor.vinject: the primary key of an entity.
package net.zenvanor.vinject.annotation.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
