package rikka.fpsmonitor;

/** A variable of the {@link SimplexSolver}, with its weight and its strength vector. */
public class LinearVariable {
    public int weight;
    public final float[] tempMatrix = new float[9];
    public boolean dirty;

    public void addConstraint(SolverRow row) {
    }
}
