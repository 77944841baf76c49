/*
 * Builds objects by calling a stored constructor with no arguments, turning reflection failures
 * into unchecked errors.
 */
package rikka.fpsmonitor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ConstructorProvider implements Provider<Object> {

    public final Constructor constructor;

    public ConstructorProvider(Constructor constructor) {
        this.constructor = constructor;
    }

    @Override
    public final Object construct() {

        // An exception thrown inside the constructor is unwrapped, so the cause passed on is that
        // exception rather than the reflection wrapper. An access failure becomes an
        // AssertionError, so the constructor must already be accessible.
        try {
            return this.constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + this.constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke " + this.constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
