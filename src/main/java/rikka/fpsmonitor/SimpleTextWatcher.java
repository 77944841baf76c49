/*
 * TextWatcher adapter with empty callbacks. Subclasses can override the before and after
 * callbacks, but onTextChanged is final and stays empty.
 */
package rikka.fpsmonitor;

import android.text.Editable;
import android.text.TextWatcher;

public class SimpleTextWatcher implements TextWatcher {
  @Override
  public void afterTextChanged(Editable editable) {}

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
  }
}
