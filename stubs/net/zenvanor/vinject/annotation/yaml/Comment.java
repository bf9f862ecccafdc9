// Stand-in for the injection library net.zenvanor.vinject: the comment lines written above a key.
package net.zenvanor.vinject.annotation.yaml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Comment {
    String[] value();
}
