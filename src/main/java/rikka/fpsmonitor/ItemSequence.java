package rikka.fpsmonitor;

/** An {@link ItemSource} backed by a collection. */
public interface ItemSequence<T> extends ItemSource<T> {
}
