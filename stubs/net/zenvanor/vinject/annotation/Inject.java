// Stand-in for the injection library net.zenvanor.vinject: a field (static ones too) that the container fills.
package net.zenvanor.vinject.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
}
