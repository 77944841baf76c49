package rikka.fpsmonitor

import androidx.lifecycle.Observer

/** Keeps the first-run time in the store. */
object FirstRunObserver : Observer<Long> {
    override fun onChanged(value: Long?) {
        AppState.storage.edit().putLong("xLl88GBcgHaWwMvj", value ?: 0L).apply()
    }
}

/** Keeps the time a purchase went unverified in the store and shows or hides its notice. */
object CachedTimeObserver : Observer<Long> {
    override fun onChanged(value: Long?) {
        AppState.storage.edit().putLong("xrS4WOc2eiUIc3md", value ?: 0L).apply()
        AppState.mainHandler.post(AppState.observer)
    }
}

/** Keeps the cached flag in the store. */
object CachedFlagObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        AppState.storage.edit().putBoolean("t1to1q2rKF7GkD43", value ?: true).apply()
    }
}
