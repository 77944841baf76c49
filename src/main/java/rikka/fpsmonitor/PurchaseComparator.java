package rikka.fpsmonitor;

import com.android.billingclient.api.Purchase;

import java.util.Comparator;

/** Orders purchases by purchase time, oldest first. */
public final class PurchaseComparator<T> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        return Long.compare(((Purchase) a).getPurchaseTime(), ((Purchase) b).getPurchaseTime());
    }
}
