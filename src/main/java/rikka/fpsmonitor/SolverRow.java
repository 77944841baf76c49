package rikka.fpsmonitor;

/**
 * A row of the solver: a constant and a list of variables with their amounts. {@link SimplexSolver}
 * is the goal row.
 */
public abstract class SolverRow {
    public final SolverCache cache;
    public LinearVariable variable;
    public float constantValue;
    public final Variables variables = new Variables();

    public SolverRow(SolverCache cache) {
        this.cache = cache;
    }

    public abstract LinearVariable pickPivot(boolean[] excluded);

    public abstract void updateFromRow(SolverRow row, boolean updateFromPivot);

    /** The variables of a row, each with its amount. */
    public static final class Variables {
        public final java.util.ArrayList<LinearVariable> list = new java.util.ArrayList<>();
        public final java.util.ArrayList<Float> values = new java.util.ArrayList<>();

        public int getCurrentSize() {
            return list.size();
        }

        public LinearVariable getVariable(int index) {
            return list.get(index);
        }

        public float getVariableValue(int index) {
            return values.get(index);
        }
    }
}
