/*
 * Runs a maintenance pass: reads the time saved under a fixed key in AppState.storage, lets each
 * monitor item write into one shared editor when that time is more than a day ahead of the clock,
 * and saves the current time. It then refreshes AppState, asks the billing helper for a check in
 * the main process only, and syncs the config and data stores.
 */
package rikka.fpsmonitor

object DailyRefresher {
    suspend fun runDailyRefresh(application: FpsMonitorApplication) {
        var changedValue = 0
        val lastUpdatedTime = AppState.storage.getLong("dSW7UM2FiI0IpqG2")
        val currentTime = System.currentTimeMillis()
        // The stored time lies more than a day in the future
        val shouldClearExpiry =
            lastUpdatedTime != 0L && lastUpdatedTime > currentTime + 24 * 60 * 60 * 1000
        val editor = AppState.storage.edit()
        // A stored value of 0 never triggers this branch.
        if (shouldClearExpiry) {
            for (item in AppState.monitorItems) {
                item.onDailyRefresh(editor)
            }
            changedValue = 1
        }
        // The current time is written on every run, whether or not the items were refreshed.
        editor.putLong("dSW7UM2FiI0IpqG2", currentTime)
        editor.apply()
        if (changedValue != 0) {
            AppState.refreshState(true, true)
        }
        if (application.isMainProcess()) {
            ComponentHolder.billingHelper.value.checkOnce(
                application.applicationContext as FpsMonitorApplication,
                null,
                null
            )
        }
        ComponentHolder.configStore.value.sync()
        ComponentHolder.dataStore.value.sync()
    }

    @JvmStatic
    fun readCachedFlag(): Boolean {
        // Returns false while activeLiveData holds no value yet.
        return AppState.activeLiveData.value ?: false
    }
}
