package rikka.fpsmonitor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由映射注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RouteMapping {
    /**
     * 方法
     */
    String method();

    /**
     * 路径
     */
    String path() default "";

    /**
     * 是否有请求体
     */
    boolean hasBody() default false;
}
