package rikka.fpsmonitor.component.home;

import rikka.fpsmonitor.Callback;
import rikka.fpsmonitor.KotlinLambda;
import rikka.fpsmonitor.UnitValue;

/**
 * Ignores the value it receives and only invalidates the activity's options menu.
 */
public final class OptionsMenuInvalidator extends KotlinLambda implements Callback {
  public final HomeActivity activity;

  public OptionsMenuInvalidator(HomeActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object value) {
    activity.invalidateOptionsMenu();
    // A result object is returned because callers of invoke expect one.
    return UnitValue.INSTANCE;
  }
}
