package rikka.fpsmonitor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holder for result values, whose failed form is a {@link Failure}.
 */
public final class Result<T> implements java.io.Serializable {
    public static final class Failure implements java.io.Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Equal when both wrap equal exceptions.
            return other instanceof Failure && Intrinsics.areEqual(exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            // Calls exception.hashCode, so it expects a non-null exception.
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }

    /**
     * Returns the exception if the given result is a {@link Failure}, or null otherwise.
     */
    public static final Throwable exceptionOrNull(Object result) {
        // Any non-Failure value, null included, gives null.
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
