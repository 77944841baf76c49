/*
 * Base for transitions over items: animateItems walks an iterator and applyTo targets one view,
 * and both take a coroutine Continuation.
 */
package rikka.fpsmonitor;

import android.view.View;

import java.util.Iterator;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ItemTransition<T> {
    public abstract Object animateItems(Iterator<? extends T> iterator, Continuation<? super Unit> continuation);

    public abstract void applyTo(View view, Continuation continuation);
}
