// Stand-in for the injection library net.zenvanor.vinject: a class read from one YAML file in the data folder.
package net.zenvanor.vinject.annotation.yaml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface YamlConfiguration {
    String file();
}
