package rikka.fpsmonitor

import com.android.billingclient.api.Purchase

/** The product a Google Play purchase is for. */
fun getProductId(purchase: Purchase): String = purchase.skus[0]
