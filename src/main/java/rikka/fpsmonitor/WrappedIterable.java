/*
 * Adapts a Kotlin Sequence to a Java Iterable so it can drive a for-each loop. Each iterator()
 * call asks the sequence for a fresh iterator.
 */
package rikka.fpsmonitor;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class WrappedIterable implements Iterable<Object> {
  public final Sequence delegate;

  public WrappedIterable(Sequence itemSequence) {
    this.delegate = itemSequence;
  }

  @Override
  public final Iterator<Object> iterator() {
    return this.delegate.iterator();
  }
}
