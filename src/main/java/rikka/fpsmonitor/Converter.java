/*
 * Marker interface with no methods, parameterized by an input and an output type.
 */
package rikka.fpsmonitor;

public interface Converter<I, O> {}
