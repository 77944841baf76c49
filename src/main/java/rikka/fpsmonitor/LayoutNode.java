/*
 * A plain data holder: a fixed owner widget and kind set at construction, plus mutable widget
 * links, a dependents list that starts null, integer minimum and maximum, a float weight and
 * several boolean flags.
 */
package rikka.fpsmonitor;

import java.util.ArrayList;

public final class LayoutNode {
    public float weight = 0.0F;
    public LayoutWidget baseline;
    public LayoutWidget bottom;
    public ArrayList<LayoutWidget> dependents;
    public LayoutWidget top;
    public LayoutWidget center;
    public boolean inCycle;
    public boolean bounded;
    public boolean resolved;
    public int maximum;
    public int minimum;
    public final LayoutWidget owner;

    public LayoutWidget left;
    public LayoutWidget right;

    public boolean visited;

    public final int kind;

    public boolean fixed = false;

    public LayoutNode(LayoutWidget owner, int kind, boolean fixed) {
        this.owner = owner;
        this.kind = kind;
        this.fixed = fixed;
    }

}
