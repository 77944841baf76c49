/*
 * Wraps a Kotlin one-argument function as a LiveData Observer and passes each changed value to it.
 * Equality and hashing follow the wrapped function, so two adapters around equal functions count
 * as the same observer.
 */
package rikka.fpsmonitor.component.home;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserverAdapter implements Observer, FunctionAdapter {
  public final Function1 function;

  public FunctionObserverAdapter(OptionsMenuInvalidator invalidator) {
    function = invalidator;
  }

  @Override
  public final Function getFunctionDelegate() {
    return function;
  }

  @Override
  public final void onChanged(Object value) {
    function.invoke(value);
  }

  /**
   * Any object that is both an Observer and a FunctionAdapter is compared by its function
   * delegate, and Intrinsics.areEqual handles a null delegate without throwing.
   */
  @Override
  public final boolean equals(Object other) {
    boolean result;
    if (other instanceof Observer && other instanceof FunctionAdapter) {
      Function otherFunction = ((FunctionAdapter) other).getFunctionDelegate();
      result = Intrinsics.areEqual(function, otherFunction);
    } else {
      result = false;
    }

    return result;
  }

  @Override
  public final int hashCode() {
    return function.hashCode();
  }
}
