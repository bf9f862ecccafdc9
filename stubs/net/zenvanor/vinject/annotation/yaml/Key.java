// Stand-in for the injection library net.zenvanor.vinject: the dotted YAML path of a field.
package net.zenvanor.vinject.annotation.yaml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Key {
    String value();
}
