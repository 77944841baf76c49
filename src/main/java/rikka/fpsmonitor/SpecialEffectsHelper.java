/*
 * Static helpers for fragment view state, logging labels, and string and float arithmetic, plus
 * two interface implementations. One records overlay column text and widens the column widths; the
 * other turns a binder into a package manager interface. The methods call none of each other; the
 * only shared state is the overlay's static arrays.
 */
package rikka.fpsmonitor;

import android.content.pm.IPackageManager;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewLabel;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class SpecialEffectsHelper implements OverlayRenderer.Columns.Visitor, SystemServices.BinderConverter {

    // 1 removes the view from its parent, 2 to 4 change its visibility.
    public static final void applyFinalState(int operationFinalState, View viewToAnimate) {
        ViewGroup container = null;
        // Codes outside 1 to 4 match no case and leave the view untouched.
        switch (operationFinalState) {
            case 1:
                ViewParent parent = viewToAnimate.getParent();
                // A view without a ViewGroup parent is left as is, since there is no container to
                // remove it from.
                if (parent instanceof ViewGroup) {
                    container = (ViewGroup) parent;
                }
                if (container != null) {
                    // Logging is checked first, so the message string is only built when verbose
                    // fragment logging is on.
                    if (FragmentRegistry.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view "
                                + viewToAnimate + " from container " + container);
                    }
                    container.removeView(viewToAnimate);
                }
                break;
            case 2:
                if (FragmentRegistry.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view "
                            + viewToAnimate + " to VISIBLE");
                }
                viewToAnimate.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (FragmentRegistry.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view "
                            + viewToAnimate + " to GONE");
                }
                viewToAnimate.setVisibility(View.GONE);
                break;
            case 4:
                if (FragmentRegistry.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view "
                            + viewToAnimate + " to INVISIBLE");
                }
                viewToAnimate.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public static String appendRecyclerInfo(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(RecyclerViewLabel.of(recyclerView));
        return sb.toString();
    }

    /**
     * Uses the same codes as applyFinalState and returns the text "null" for anything else, for
     * example 0.
     */
    public static String visibilityName(int op) {
        if (op == 1) {
            return "REMOVED";
        }
        if (op == 2) {
            return "VISIBLE";
        }
        if (op == 3) {
            return "GONE";
        }
        if (op == 4) {
            return "INVISIBLE";
        }
        return "null";
    }

    /**
     * Returns an iterator over a single Android main-dispatcher factory; any error while creating
     * it is wrapped in ServiceConfigurationError, the error type a service loader raises.
     */
    public static Iterator loadServices() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    /**
     * Concatenates in order: ("w=", 3, " h=", 4) gives "w=3 h=4".
     */
    public static String concatInfo(String str, int i, String str2, int i2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    /**
     * Shifts f by f2, scales by f3, then offsets by f4: (5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
     */
    public static float interpolate(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    @Override
    public void updateColumnWidths(int value, OverlayRenderer.Item props, OverlayRenderer.Metric metrics) {
        // Only enabled items with valid metrics update the column text. Widths only ever grow, so
        // a column that once held "1200" keeps width 4 after showing "60".
        if (props.enabled && metrics.isValid()) {
            OverlayRenderer.labels[value] = metrics.label;
            OverlayRenderer.values[value] = metrics.valueText();
            OverlayRenderer.units[value] = metrics.unitText();
            OverlayRenderer.labelWidths[value] = Math.max(OverlayRenderer.labelWidths[value], OverlayRenderer.labels[value].length());
            OverlayRenderer.valueWidths[value] = Math.max(OverlayRenderer.valueWidths[value], OverlayRenderer.values[value].length());
            OverlayRenderer.unitWidths[value] = Math.max(OverlayRenderer.unitWidths[value], OverlayRenderer.units[value].length());
        }
    }

    @Override
    public Object asInterface(IBinder obj) {
        return IPackageManager.Stub.asInterface(obj);
    }
}
