package rikka.fpsmonitor;

/** A constraint row that a {@link LayoutState} variable takes part in. */
public abstract class Constraint {
    public abstract void detach(Constraint constraint, boolean removeFromDefinition);
}
