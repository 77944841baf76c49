package rikka.fpsmonitor.component.home;

import rikka.fpsmonitor.Callback;
import rikka.fpsmonitor.FunctionHolder;
import rikka.fpsmonitor.LiveDataObserver;
import rikka.fpsmonitor.ObjectChecks;

/**
 * Wraps a callback as a LiveData observer.
 */
public final class FunctionObserverAdapter implements LiveDataObserver, FunctionHolder {
  public final Callback function;

  public FunctionObserverAdapter(OptionsMenuInvalidator invalidator) {
    function = invalidator;
  }

  @Override
  public final Callback getFunction() {
    return function;
  }

  @Override
  public final void onChanged(Object value) {
    function.invoke(value);
  }

  /**
   * Two adapters are equal when they wrap equal functions, so a fresh adapter around the same
   * function matches a registered one when it is looked up or removed.
   */
  @Override
  public final boolean equals(Object other) {
    boolean result;
    if (other instanceof LiveDataObserver && other instanceof FunctionHolder) {
      Callback otherFunction = ((FunctionHolder) other).getFunction();
      result = ObjectChecks.areEqual(function, otherFunction);
    } else {
      result = false;
    }

    return result;
  }

  /**
   * Hashes the function alone, which keeps it consistent with equals.
   */
  @Override
  public final int hashCode() {
    return function.hashCode();
  }
}
