package net.zenvanor.vortexvouchers.core.vinject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class to be automatically registered as a reload hook.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterReloadHook {
    
    /**
     * Priority for execution order.
     */
    int priority() default 10;
}
