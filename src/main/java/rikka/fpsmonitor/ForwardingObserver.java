/*
 * Passes each result on to whatever callback currently sits in a shared AtomicReference.
 */
package rikka.fpsmonitor;

import java.util.concurrent.atomic.AtomicReference;

public final class ForwardingObserver extends ResultCallback<Object> {
  public final AtomicReference reference;

  public ForwardingObserver(AtomicReference atomicReference) {
    this.reference = atomicReference;
  }

  @Override
  public final void onResult(Object x) {
    // The reference is read on every call, so the callback can be installed later. Until it is,
    // any result throws IllegalStateException.
    ResultCallback callback = (ResultCallback) reference.get();
    if (callback == null) {
      throw new IllegalStateException("Operation cannot be started before fragment is in"
          + " created state");
    } else {
      callback.onResult(x);
    }
  }
}
