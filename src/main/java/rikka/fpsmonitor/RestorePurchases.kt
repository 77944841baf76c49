package rikka.fpsmonitor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Checks the Google Play purchases again, as at app start, for the restore dialog: the view model
 * gets the billing client and hears of its setup and of the purchases found.
 */
fun restorePurchases(viewModel: RestorePurchaseViewModel) {
    GlobalScope.launch(Dispatchers.Main) {
        viewModel.billingLifecycle = ComponentHolder.billingHelper.value.checkOnce(
            viewModel.getApplication(), viewModel.billingCallback, viewModel.billingCallback
        )
    }
}
