package rikka.fpsmonitor;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;

/** Orders plans by price, cheapest first. */
public class SubscriptionComparator<T> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        return Long.compare(((SkuDetails) a).getPriceAmountMicros(), ((SkuDetails) b).getPriceAmountMicros());
    }
}
