/*
 * Converts a RemoteCall into a result of resultType(). Factory.create returns a converter for a
 * given return type and its annotations, or null.
 */
package rikka.fpsmonitor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public interface CallConverter<R, T> {

    Object convert(RemoteCall call);

    Type resultType();

    abstract class Factory {
        @Nullable
        public abstract CallConverter create(Type returnType, Annotation[] annotations);
    }
}
