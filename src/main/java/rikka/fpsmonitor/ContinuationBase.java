package rikka.fpsmonitor;

/** A continuation made as part of another one, its completion. */
public abstract class ContinuationBase implements Continuation<Object> {
    public final Continuation<Object> completion;

    public ContinuationBase(Continuation<Object> completion) {
        this.completion = completion;
    }

    /** Lets go of the intercepted form of this continuation; nothing to do here. */
    public void releaseIntercepted() {
    }
}
