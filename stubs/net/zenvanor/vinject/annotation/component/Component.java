// Stand-in for the injection library net.zenvanor.vinject: a class the container creates once, also registered under the listed types.
package net.zenvanor.vinject.annotation.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Component {
    Class<?>[] registerSubclasses() default {};
}
