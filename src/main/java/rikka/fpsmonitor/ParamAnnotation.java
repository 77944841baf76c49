/*
 * A marker annotation with no members, allowed only on parameters and kept at runtime for
 * reflection.
 */
package rikka.fpsmonitor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ParamAnnotation {
}
