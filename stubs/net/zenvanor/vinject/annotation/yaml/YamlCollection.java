// Stand-in for the injection library net.zenvanor.vinject: the list that holds a directory's items.
package net.zenvanor.vinject.annotation.yaml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface YamlCollection {
}
