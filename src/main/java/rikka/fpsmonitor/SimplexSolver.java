/*
 * A goal row holding a list of variables, each with a nine-entry vector in tempMatrix, kept in
 * ascending weight order. pickPivot scans that list for the lexicographically smallest vector,
 * compared from index 8 down, among those negative at their highest non-zero entry. updateFromRow
 * folds another row's variables and constant into this one, adding variables and dropping those
 * whose vectors shrink to zero. One VariableCursor serves every method as a scratch pointer, so
 * calls must not interleave.
 */
package rikka.fpsmonitor;

import java.util.Arrays;

public final class SimplexSolver extends SolverRow {

    /**
     * Live entries occupy slots 0 to mNumRows-1 in ascending weight order; slots past that may
     * hold stale references.
     */
    public LinearVariable[] mRows;
    /**
     * Scratch copy used only while addVariable re-sorts.
     */
    public LinearVariable[] mTempRows;
    public int mNumRows;
    /**
     * Each method sets the cursor's variable before reading through it.
     */
    public final VariableCursor mCursor;

    public SimplexSolver(final SolverCache system) {
        super(system);
        mRows = new LinearVariable[128];
        mTempRows = new LinearVariable[128];
        mNumRows = 0;
        mCursor = new VariableCursor();
    }

    @Override
    public final LinearVariable pickPivot(final boolean[] excluded) {
        int targetRowIndex = -1;

        for (int rowIndex = 0; rowIndex < mNumRows; rowIndex++) {
            LinearVariable row = mRows[rowIndex];
            if (excluded[row.weight]) {
                continue;
            }
            mCursor.variable = row;
            // Leading means the highest-index non-zero entry; e.g. entries 8 and 7 zero with entry
            // 6 at -2 qualifies, +2 there does not, and an all-zero vector never does.
            if (targetRowIndex == -1) { // no selection, take the first row whose leading value is negative
                boolean isBetterThan = false;
                for (int variableIndex = 8; variableIndex >= 0; variableIndex--) {
                    float value = mCursor.variable.tempMatrix[variableIndex];
                    if (value > 0.0f) {
                        isBetterThan = false;
                        break;
                    } else if (value < 0.0f) {
                        isBetterThan = true;
                        break;
                    }
                }
                if (isBetterThan) {
                    targetRowIndex = rowIndex;
                }
            } else {
                // A later row wins if, from index 8 down, it is smaller at the first differing
                // entry; e.g. -3 beats -1 at index 8. Any winner is also negative-leading, since
                // it matches or undercuts the current choice there.
                LinearVariable rowCandidate = mRows[targetRowIndex];
                boolean isBetterThan = false;
                for (int variableIndex = 8; variableIndex >= 0; variableIndex--) {
                    float current = rowCandidate.tempMatrix[variableIndex];
                    float candidate = mCursor.variable.tempMatrix[variableIndex];
                    if (candidate == current) {
                        continue;
                    }
                    if (candidate < current) {
                        isBetterThan = true;
                        break;
                    } else {
                        isBetterThan = false;
                        break;
                    }
                }
                if (isBetterThan) {
                    targetRowIndex = rowIndex;
                }
            }
        }
        if (targetRowIndex == -1) {
            return null;
        }
        return mRows[targetRowIndex];
    }

    @Override
    public final void updateFromRow(SolverRow goalRow, boolean updateFromPivot) {
        // Nothing changes when goalRow has no variable of its own.
        LinearVariable pivotCandidate = goalRow.variable;
        if (pivotCandidate == null) {
            return;
        }

        int iterator = 0;
        SolverRow.Variables currentVariable = goalRow.variables;
        int currentSize = currentVariable.getCurrentSize();
        while (iterator < currentSize) {
            LinearVariable basic = currentVariable.getVariable(iterator);
            float amount = currentVariable.getVariableValue(iterator);
            mCursor.variable = basic;
            boolean addedToTableau = false;
            // addVariable sets dirty and removeVariable clears it, so here it means the variable
            // is already in the list and its vector is summed into.
            if (basic.dirty) {
                boolean isSmall = true;
                for (int i = 0; i < 9; i++) {
                    float val = mCursor.variable.tempMatrix[i];
                    val += pivotCandidate.tempMatrix[i] * amount;
                    // Sums under 0.0001 in magnitude snap to 0; e.g. 0.5 + 1.0 * -0.49995 gives
                    // 0.00005, stored as 0.
                    if (Math.abs(val) < 0.0001F) {
                        val = 0;
                    } else {
                        isSmall = false;
                    }
                    mCursor.variable.tempMatrix[i] = val;
                }
                // A vector whose entries all snapped to zero drops the variable from the list.
                if (isSmall) {
                    removeVariable(mCursor.variable);
                }
                addedToTableau = false;
            } else {
                // A new member's vector is overwritten, not summed: it becomes the pivot vector
                // scaled by amount, with tiny products zeroed.
                for (int i = 0; i < 9; i++) {
                    float pivotValue = pivotCandidate.tempMatrix[i];
                    if (pivotValue == 0) {
                        mCursor.variable.tempMatrix[i] = 0;
                    } else {
                        float fpivotValue = pivotValue * amount;
                        if (Math.abs(fpivotValue) < 0.0001F) {
                            fpivotValue = 0;
                        }
                        mCursor.variable.tempMatrix[i] = fpivotValue;
                    }
                }
                addedToTableau = true;
            }

            if (addedToTableau) {
                addVariable(basic);
            }
            // The constant gains goalRow's constant times each coefficient, once per variable;
            // e.g. constant 2 with coefficients 3 and -1 adds 6 then -2.
            constantValue += goalRow.constantValue * amount;
            iterator++;
        }

        // Runs after the loop whether or not the pivot was in the list; removing an absent
        // variable changes nothing.
        removeVariable(pivotCandidate);
    }

    /**
     * Appends the variable and keeps ascending weight order; a full sort runs only when the new
     * weight is below the previous last one, e.g. weights 2, 5 then 3 become 2, 3, 5.
     */
    public final void addVariable(LinearVariable solverVariable) {
        // Capacity starts at 128 and doubles when full.
        if (mNumRows + 1 > mRows.length) {
            mRows = Arrays.copyOf(mRows, mRows.length * 2);
            mTempRows = Arrays.copyOf(mRows, mRows.length * 2);
        }
        mRows[mNumRows] = solverVariable;
        mNumRows += 1;
        if (mNumRows > 1 && mRows[mNumRows - 2].weight > solverVariable.weight) {
            for (int i = 0; i < mNumRows; i++) {
                mTempRows[i] = mRows[i];
            }
            Arrays.sort(mTempRows, 0, mNumRows, new VariableIdComparator());
            for (int i = 0; i < mNumRows; i++) {
                mRows[i] = mTempRows[i];
            }
        }
        // Marks membership and registers this goal with the variable through addConstraint.
        solverVariable.dirty = true;
        solverVariable.addConstraint(this);
    }

    /**
     * Removes the first entry matching by identity and shifts later entries left so order is kept;
     * an absent variable leaves the list and its dirty flag unchanged.
     */
    public final void removeVariable(LinearVariable solverVariable) {
        for (int i = 0; i < mNumRows; i++) {
            if (mRows[i] == solverVariable) {
                for (int j = i; j < mNumRows - 1; j++) {
                    mRows[j] = mRows[j + 1];
                }
                mNumRows--;
                solverVariable.dirty = false;
                return;
            }
        }
    }

    @Override
    public final String toString() {
        String result = "";
        result += " goal -> (" + constantValue + ") : ";
        for (int i = 0; i < mNumRows; i++) {
            mCursor.variable = mRows[i];
            result += mCursor + " ";
        }
        return result;
    }

    /**
     * Points at one variable so its vector can be read or printed; compareTo orders by weight.
     */
    public final class VariableCursor implements Comparable {
        public LinearVariable variable;

        @Override
        public final int compareTo(Object o) {
            LinearVariable variable = (LinearVariable) o;
            // Returns the weight difference; e.g. 3 against 7 gives -4.
            return this.variable.weight - variable.weight;
        }

        @Override
        public final String toString() {
            String result = "[ ";
            if (variable != null) {
                for (int k = 0; k < 9; k++) {
                    result += variable.tempMatrix[k] + " ";
                }
            }
            result += "] " + variable;
            return result;
        }
    }
}
