// Stand-in for the injection library net.zenvanor.vinject: a library the plug-in is built with.
package net.zenvanor.vinject.annotation.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TemplateDependency {
    String groupId();

    String artifactId();

    String version();
}
