// Stand-in for the injection library net.zenvanor.vinject: the field that holds an item's id (its file name or map key).
package net.zenvanor.vinject.annotation.yaml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface YamlId {
}
