/*
 * Single-method contract mapping one Type2 value to another.
 */
package rikka.fpsmonitor;

public interface Transformer {

  Type2 transform(final Type2 source);
}
