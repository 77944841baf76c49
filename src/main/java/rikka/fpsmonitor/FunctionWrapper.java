package rikka.fpsmonitor;

/** Something that wraps a function; equal wrappers wrap equal functions. */
public interface FunctionWrapper {
    Callback getFunction();
}
