// Stand-in for the injection library net.zenvanor.vinject: a class whose items are read from the .yml files of one folder.
package net.zenvanor.vinject.annotation.yaml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface YamlDirectory {
    String dir();

    Class<?> target();
}
