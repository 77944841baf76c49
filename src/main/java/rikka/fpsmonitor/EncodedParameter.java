/*
 * Runtime-retained annotation for method parameters, carrying a value and an encoding that
 * defaults to "binary" when not given.
 */
package rikka.fpsmonitor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface EncodedParameter {
  String value() default "";

  String encoding() default "binary";
}
