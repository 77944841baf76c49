/*
 * Runtime-retained annotation for fields and methods that carries a name and optional alternate
 * names, readable through reflection.
 */
package rikka.fpsmonitor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
@Documented
public @interface NameAlias {
    String value();
    String[] alternate() default {};
}
