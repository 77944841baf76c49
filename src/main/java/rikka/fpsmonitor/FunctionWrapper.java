package rikka.fpsmonitor;

import kotlin.jvm.functions.Function1;

/** Something that wraps a function; equal wrappers wrap equal functions. */
public interface FunctionWrapper {
    Function1 getFunction();
}
