// Stand-in for the injection library net.zenvanor.vinject: a column of an entity's table.
package net.zenvanor.vinject.annotation.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    boolean primaryKey() default false;

    boolean nullable() default true;
}
