package rikka.fpsmonitor;

/** Intercepts continuations and takes them back when they are done. */
public interface Interceptor {
    int keyId = 1;

    void release(Continuation<?> continuation);

    /** The key under which an {@link ExecutionContext} holds its interceptor. */
    final class Key {
        public static final Key INSTANCE = new Key();

        private Key() {
        }
    }
}
