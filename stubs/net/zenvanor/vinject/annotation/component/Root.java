// Stand-in for the injection library net.zenvanor.vinject: the plug-in's main class and the package to scan.
package net.zenvanor.vinject.annotation.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.zenvanor.vinject.annotation.template.TemplateDependency;

@Retention(RetentionPolicy.RUNTIME)
public @interface Root {
    String packageName();

    boolean createInstance();

    TemplateDependency[] templateDependencies() default {};
}
