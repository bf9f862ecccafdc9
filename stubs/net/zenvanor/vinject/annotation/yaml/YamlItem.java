// Stand-in for the injection library net.zenvanor.vinject: a class read from a YAML map.
package net.zenvanor.vinject.annotation.yaml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface YamlItem {
}
