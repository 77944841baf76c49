/*
 * Captured state for one view in a transition: the view, a map of named values, and owners of
 * animators. Equality and hashing use only the view identity and the map, never the transitions
 * list.
 */
package rikka.fpsmonitor;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {
    public final ArrayList<AnimatorOwner> transitions = new ArrayList<>();
    public final HashMap values = new HashMap();

    public View view;

    @Deprecated
    public TransitionValues() {
    }

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TransitionValues)) {
            return false;
        }
        TransitionValues transitionValues = (TransitionValues) obj;
        return this.view == transitionValues.view && this.values.equals(transitionValues.values);
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields as equals, so equal instances hash alike.
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String header = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        String result = header + "    view = " + this.view + "\n" + "    values:";
        // Each entry is appended as four spaces, key, colon, value and a newline.
        for (String key : (Set<String>) this.values.keySet()) {
            result = result + "    " + key + ": " + this.values.get(key) + "\n";
        }
        return result;
    }
}
