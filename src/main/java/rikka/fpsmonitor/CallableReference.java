package rikka.fpsmonitor;

import java.io.Serializable;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KClass;

/**
 * Provides common features of reflection for an object which represents some reference
 * to a callable entity.
 */
public abstract class CallableReference implements KCallable, Serializable {
    /**
     * The value of the receiver for a bound callable reference.
     */
    public final Object receiver;

    /**
     * Returns a new {@link KCallable} instance of this reference.
     */
    public abstract KCallable computeReflected();

    /**
     * The signature of the callable.
     */
    public final String signature;

    /**
     * The class containing this callable's definition, or {@code null}.
     */
    public final Class owner;

    /**
     * The name of the callable.
     */
    public final String name;

    /**
     * Whether {@link #getReflected()} wraps the owner in a new {@link ClassReference}
     * instead of looking it up through {@link Reflection}.
     */
    public final boolean useKotlinReflection;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean useKotlinReflection) {
        super();
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.useKotlinReflection = useKotlinReflection;
    }

    /**
     * Transient, so it is not serialized and is null after deserialization until set again.
     */
    public transient KCallable delegate;

    /**
     * Returns null when there is no owner. With useKotlinReflection, every call builds a new
     * ClassReference. Otherwise the lookup goes through Reflection.
     */
    public final KClass getReflected() {
        Class owner = this.owner;
        if (owner == null) return null;

        if (useKotlinReflection) {
            return new ClassReference(owner);
        } else {
            return Reflection.getOrCreateKotlinClass(owner);
        }
    }

    public static final class NoReceiver implements Serializable {

        /**
         * Shared instance used to mark a reference that has no bound receiver.
         */
        public static final NoReceiver NO_RECEIVER = new NoReceiver();
    }
}
