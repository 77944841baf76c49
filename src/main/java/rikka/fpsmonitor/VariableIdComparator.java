/*
 * Orders LinearVariables by ascending weight, as addVariable's re-sort needs, returning the plain
 * difference of the two weights.
 */
package rikka.fpsmonitor;

import java.util.Comparator;

public final class VariableIdComparator implements Comparator {

    @Override
    public final int compare(Object o, Object o2) {
        LinearVariable first = (LinearVariable) o;
        LinearVariable second = (LinearVariable) o2;
        return first.weight - second.weight;
    }
}
