/*
 * Empty view model that holds no state and adds nothing to ViewModel.
 */
package rikka.fpsmonitor;

import androidx.lifecycle.ViewModel;

public final class HomeViewModel extends ViewModel {
}
