package rikka.fpsmonitor;

/** The context a continuation runs in; gives its {@link Interceptor}. */
public interface ExecutionContext {
    Interceptor get(Interceptor.Key key);
}
