/*
 * Shared coroutine exception handler that writes uncaught coroutine failures to the Android error
 * log. Each entry is tagged with the name of the thread that handles it.
 */
package rikka.fpsmonitor;

import android.util.Log;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorHandlers {
  public static final LoggingExceptionHandler handler = new LoggingExceptionHandler();

  public static final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public LoggingExceptionHandler() {
      // Registering under CoroutineExceptionHandler.Key is what lets a coroutine context find this
      // element as its exception handler.
      super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
      // Unwraps one level only: when the cause is non-null and not the throwable itself, the
      // cause's stack trace is logged in place of the wrapper's.
      if (!Intrinsics.areEqual(throwable.getCause(), throwable)) {
        Throwable cause = throwable.getCause();
        if (cause != null) {
          throwable = throwable.getCause();
        }
      }
      Log.e(Thread.currentThread().getName(), Log.getStackTraceString(throwable));
    }
  }
}
