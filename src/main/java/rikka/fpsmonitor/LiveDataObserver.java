package rikka.fpsmonitor;

/** A LiveData observer. */
public interface LiveDataObserver<T> extends androidx.lifecycle.Observer<T> {
}
