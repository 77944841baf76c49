/*
 * Method annotation kept at runtime so reflection can read its string value, which defaults to
 * empty.
 */
package rikka.fpsmonitor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodTag {

    /**
     * 自定义注解属性
     */
    String value() default "";
}
