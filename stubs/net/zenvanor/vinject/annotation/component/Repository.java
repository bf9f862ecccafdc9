// Stand-in for the injection library net.zenvanor.vinject: a CrudRepository interface that the container implements over the database.
package net.zenvanor.vinject.annotation.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Repository {
}
