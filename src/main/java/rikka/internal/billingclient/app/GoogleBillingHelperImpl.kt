/*
 * Checks this feature's Google Play purchases and turns them into a stored license state.
 * checkOnce builds a one-off BillingClientLifecycle that queries purchases when setup succeeds and
 * destroys itself when it fails. On the main thread it waits for the first purchase list, passes
 * it to handlePurchases, then destroys the client. handlePurchases acknowledges purchases, then on
 * an IO coroutine verifies each one with a server subscription call. It keeps the purchase that
 * expires last, writes or clears the license keys in storage, and notifies a license change when
 * activation, token, expiry or auto-renew differs from before.
 */
package rikka.internal.billingclient.app

import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rikka.fpsmonitor.AppState
import rikka.fpsmonitor.Feature
import androidx.lifecycle.Observer
import rikka.fpsmonitor.KeyValueStore
import rikka.fpsmonitor.ProductSubscription
import rikka.fpsmonitor.R
import rikka.fpsmonitor.getProductId

/**
 * Reads and writes license state through keys inherited from Feature, such as tokenKey and
 * expiryTimeKey; the six constructor strings are passed to Feature unchanged.
 */
class GoogleBillingHelperImpl : Feature(
    "7LAxdKbWBu9p4R7I", "mejLRQT2mz04VUVH",
    "7KHJ5Mvtvvyzp3VL", "HNhsJpKTk2FYA5tH",
    "4FG1AZ4Sm6yVBOfB", "4VL0tn1jsfwSMPu7"
) {

    var billingClientLifecycle: BillingClientLifecycle? = null
    /**
     * Storage key for the set of purchase tokens that have once counted as valid, so they still
     * count while the server cannot verify them.
     */
    val purchaseTokensKey = "4bK0MXtceIz7gyEj"
    /**
     * Storage key for an epoch-millis time; before it, a check that finds no valid purchase leaves
     * the stored license untouched.
     */
    val nextCheckTimeKey = "Ejcv3HLk95EIe0C69JHUeBT0V0JMrZSq"

    override fun getNameRes(): Int {
        return R.string.billing_method_google_play
    }

    override fun isExpired(): Boolean {
        val expiryTime = getExpiryTime()
        // Adds one day of grace after expiry: with expiry T, this is true only from T + 86,400,000
        // ms. An expiry of 0 or less never expires.
        return expiryTime > 0 && System.currentTimeMillis() >= expiryTime + 1000L * 60 * 60 * 24
    }

    override fun isActivated(): Boolean {
        // The stored token is the product id joined to the purchase token with "@@@", so an empty
        // or short value counts as not activated.
        return !isExpired() && getToken().length > 24
    }

    override fun clear(editor: KeyValueStore.Editor) {
        // Also drops the saved token set, so cleared purchases can no longer pass through the
        // unverified-token path.
        super.clear(editor)

        editor.remove(purchaseTokensKey)
    }

    /**
     * Returns the lifecycle right after registering the observer; purchase handling and destroy
     * happen later, when the first purchase list arrives.
     */
    suspend fun checkOnce(
        application: Application,
        onSetupFinished: ((BillingResult) -> Unit)?,
        onPurchasesUpdated: ((BillingResult, List<Purchase>) -> Unit)?
    ): BillingClientLifecycle {
        val lifecycle: BillingClientLifecycle =
            object : BillingClientLifecycle(application, emptyList(), emptyList()) {
                override fun onPurchasesResult(billingResult: BillingResult, purchases: ArrayList<Purchase>) {
                    super.onPurchasesResult(billingResult, purchases)

                    // Runs after the base handling, so the caller sees results only after the
                    // lifecycle has processed them.
                    if (onPurchasesUpdated == null) return

                    onPurchasesUpdated(billingResult, purchases)
                }

                override fun onSetupFinished(billingResult: BillingResult) {
                    // Response code 0 is the billing library's OK; any other setup result destroys
                    // the client at once, so no purchase query is made.
                    when (billingResult.responseCode) {
                        0 -> {
                            queryPurchases()
                        }
                        else -> {
                            destroy()
                        }
                    }

                    // The caller's callback runs in both cases, after queryPurchases or destroy
                    // has been started.
                    if (onSetupFinished == null) return

                    onSetupFinished(billingResult)
                }
            }

        lifecycle.create()

        // The observer is registered on the main thread, as LiveData requires for observeForever.
        withContext(Dispatchers.Main) {
            // handle the first purchase list, then release the client
            lifecycle.purchases.observeForever(object : Observer<Any?> {
                override fun onChanged(purchases: Any?) {
                    @Suppress("UNCHECKED_CAST") purchases as List<Purchase>?

                    lifecycle.purchases.removeObserver(this)

                    // Called before destroy so the acknowledge calls are issued while the billing
                    // client is still live.
                    handlePurchases(lifecycle, purchases)

                    lifecycle.destroy()
                }
            })
        }

        return lifecycle
    }

    /**
     * A null list skips acknowledgement, but the coroutine still runs and, once the next check is
     * due, clears the license.
     */
    fun handlePurchases(lifecycle: BillingClientLifecycle, purchases: List<Purchase>?) {
        // acknowledge purchases that are not acknowledged yet
        if (purchases != null) {
            purchases.forEach { purchase: Purchase ->
                if (purchase.isAcknowledged) return@forEach

                // Pending purchases are skipped because only completed purchases can be
                // acknowledged; the acknowledge result is ignored.
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) return@forEach

                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                lifecycle.billingClient.acknowledgePurchase(params) { }
            }
        }

        // handle purchases
        GlobalScope.launch(Dispatchers.IO) {
            // Snapshots the stored state before any writes, for the change check at the end.
            val previousToken = getToken()
            var currentToken = ""
            val previousActivated = isActivated()
            val previousExpiryTime = getExpiryTime()
            var currentPayload = ""
            val previousAutoRenewing = isAutoRenewing()

            // With no saved set yet, the currently stored token seeds it, so an existing license
            // keeps its grace.
            val savedTokens = AppState.getStorage().getStringSet(purchaseTokensKey, setOf(getToken()))
                ?: setOf(getToken())
            val purchaseTokens = mutableSetOf<String>()
            purchaseTokens.addAll(savedTokens)

            var currentPurchase: Purchase? = null
            var currentExpiryTime = -1L
            var isPro = false
            var currentAutoRenewing = false

            // first: whether the purchase counts as valid
            // second: the subscription details from the server, only when it verified the purchase
            fun getResult(purchase: Purchase, tokens: MutableSet<String>): Pair<Boolean, ProductSubscription?> {
                // Any exception, such as a network failure, makes validity depend only on whether
                // the token is in the saved set.
                val response = try {
                    AppState.prefs.getSubscription(
                        AppState.application.packageName, getProductId(purchase), purchase.purchaseToken
                    ).execute()
                } catch (tr: Throwable) {
                    // kept only through the offline grace: the purchase is not verified
                    if (tokens.contains(purchase.purchaseToken)) AppState.onPurchaseNotVerified()
                    return Pair(tokens.contains(purchase.purchaseToken), null)
                }

                val result: ProductSubscription? = response.body()
                return if (response.isSuccessful && result != null) {
                    // Any state other than 0 or 2 returns false even for a saved token, so a
                    // purchase the server rejects loses its grace.
                    when (result.state) {
                        // purchased
                        0 -> {
                            AppState.onPurchaseVerified()

                            Pair(true, result)
                        }
                        // pending
                        2 -> {
                            Pair(tokens.contains(purchase.purchaseToken), null)
                        }
                        else -> Pair(false, null)
                    }
                } else {
                    // A failed or empty response is treated like an exception: the saved token
                    // keeps validity, but without subscription details.
                    if (tokens.contains(purchase.purchaseToken)) AppState.onPurchaseNotVerified()
                    Pair(tokens.contains(purchase.purchaseToken), null)
                }
            }

            purchases?.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    // ignore pending purchases
                    return@forEach
                }

                val result = getResult(purchase, purchaseTokens)

                if (result.first) {
                    // add returns true only for a token not yet saved, so storage is rewritten
                    // only when the set grows.
                    val added = purchaseTokens.add(purchase.purchaseToken)
                    if (added) {
                        val editor = AppState.getStorage().edit()
                        editor.remove(purchaseTokensKey)
                        editor.putStringSet(purchaseTokensKey, purchaseTokens)
                        editor.apply()
                    }

                    val productSubscription = result.second

                    // Once a never-expiring purchase (0) is chosen, later ones cannot replace it.
                    // Example: expiries 500, 0 and 900 leave 0.
                    if (productSubscription != null && currentExpiryTime != 0L) {
                        // keep the purchase that expires last, 0 means it never expires
                        val expiryTime = productSubscription.expiryTime
                        if (expiryTime == 0L || expiryTime > currentExpiryTime) {
                            currentPayload = productSubscription.payload ?: ""
                            currentAutoRenewing = purchase.isAutoRenewing
                            currentPurchase = purchase
                            currentToken =
                                getProductId(purchase) + "@@@" + purchase.purchaseToken
                            currentExpiryTime = expiryTime
                        }
                    }

                    // Set even when only the grace path passed; then currentExpiryTime stays -1
                    // and currentToken stays empty.
                    isPro = true
                }
            }

            // nothing valid found and the next check is not due yet
            val now = System.currentTimeMillis()
            // Example: no valid purchase, with the next check stored an hour ahead, returns
            // without touching storage or notifying.
            if (!isPro && AppState.getStorage().getLong(nextCheckTimeKey) > now) {
                return@launch
            }

            val editor = AppState.getStorage().edit()
            if (isPro) {
                // When no purchase had server details, the first purchase in the list is stored
                // instead.
                val purchase = currentPurchase ?: purchases!![0]

                editor
                    .putString(tokenKey, getProductId(purchase) + "@@@" + purchase.purchaseToken)
                    .putString(orderIdKey, purchase.orderId)
                    .putLong(purchaseTimeKey, purchase.purchaseTime)

                // Without verified details, the stored expiry, payload, auto-renew flag and next
                // check time keep their old values.
                if (currentExpiryTime != -1L) {
                    editor
                        .putLong(expiryTimeKey, currentExpiryTime)
                        .putString(payloadKey, currentPayload)
                        .putBoolean(autoRenewingKey, currentAutoRenewing)

                    // 120 days when it never expires or expires in a year or more,
                    // 40 days when it expires in 120 days or more, 14 days otherwise
                    val remaining =
                        if (currentExpiryTime != 0L) currentExpiryTime - now else 0L
                    // Worked values: 400 days left gives 120 days, 200 days gives 40, and 30 days
                    // or an already passed expiry (negative) gives 14.
                    var nextCheck = 1000L * 60 * 60 * 24 * 120
                    if (remaining != 0L && remaining < 1000L * 60 * 60 * 24 * 365) {
                        nextCheck = if (remaining >= 1000L * 60 * 60 * 24 * 120) {
                            1000L * 60 * 60 * 24 * 40
                        } else {
                            1000L * 60 * 60 * 24 * 14
                        }
                    }

                    editor.putLong(nextCheckTimeKey, System.currentTimeMillis() + nextCheck)
                }
            } else {
                // nothing valid found
                editor
                    .remove(tokenKey)
                    .remove(orderIdKey)
                    .remove(purchaseTimeKey)
                    .remove(expiryTimeKey)
                    .remove(payloadKey)
                    .remove(autoRenewingKey)
            }

            editor.apply()

            // In the grace-only case, currentToken is empty, so any previously stored token
            // differs and a notification is sent.
            if (previousActivated != isPro || previousToken != currentToken ||
                (previousExpiryTime != currentExpiryTime && currentExpiryTime != -1L)
                || previousAutoRenewing != currentAutoRenewing
            ) {
                AppState.notifyLicenseChanged(true)
            }
        }
    }
}
