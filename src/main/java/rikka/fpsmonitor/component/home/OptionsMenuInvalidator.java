/*
 * A one-argument function that ignores its value and invalidates the home activity's options menu,
 * so the menu is prepared again.
 */
package rikka.fpsmonitor.component.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OptionsMenuInvalidator extends Lambda implements Function1 {
  public final HomeActivity activity;

  public OptionsMenuInvalidator(HomeActivity activity) {
    // Arity 1 matches Function1.
    super(1);
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object value) {
    activity.invalidateOptionsMenu();
    return Unit.INSTANCE;
  }
}
