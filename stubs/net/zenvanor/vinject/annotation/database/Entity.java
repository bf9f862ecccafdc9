// Stand-in for the injection library net.zenvanor.vinject: a class stored as rows of one table.
package net.zenvanor.vinject.annotation.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Entity {
    String table();
}
