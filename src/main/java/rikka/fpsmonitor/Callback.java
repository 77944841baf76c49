package rikka.fpsmonitor;

/** A one-argument function; {@link #call} is another name for {@link #invoke}. */
public interface Callback<P, R> extends kotlin.jvm.functions.Function1<P, R> {
    default R call(P value) {
        return invoke(value);
    }
}
