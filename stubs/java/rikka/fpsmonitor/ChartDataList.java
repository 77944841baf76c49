// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import java.util.List;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): the data sets of a chart
 * and their joint extent, per y axis.
 */
public class ChartDataList<T extends IDataSet> {

    private final List<T> dataSets;
    private float xMin;
    private float xMax;
    private final float[] yMin = new float[2];
    private final float[] yMax = new float[2];
    private final boolean[] hasSets = new boolean[2];

    public ChartDataList(List<T> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
        notifyDataChanged();
    }

    /** Entries of all sets together. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Recomputes the joint extent after the sets (or their entries) changed. */
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (int i = 0; i < 2; i++) {
            yMin[i] = Float.MAX_VALUE;
            yMax[i] = -Float.MAX_VALUE;
            hasSets[i] = false;
        }
        for (T set : dataSets) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            int axis = set.getAxisDependency().ordinal();
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin[axis] = Math.min(yMin[axis], set.getYMin());
            yMax[axis] = Math.max(yMax[axis], set.getYMax());
            hasSets[axis] = true;
        }
    }

    public boolean isEmpty() {
        return !hasSets[0] && !hasSets[1];
    }

    public float getXMin() {
        return isEmpty() ? 0f : xMin;
    }

    public float getXMax() {
        return isEmpty() ? 0f : xMax;
    }

    /** Whether a set with entries is drawn against this axis. */
    public boolean hasSets(YAxis.AxisDependency dependency) {
        return hasSets[dependency.ordinal()];
    }

    public float getYMin(YAxis.AxisDependency dependency) {
        return hasSets[dependency.ordinal()] ? yMin[dependency.ordinal()] : 0f;
    }

    public float getYMax(YAxis.AxisDependency dependency) {
        return hasSets[dependency.ordinal()] ? yMax[dependency.ordinal()] : 0f;
    }
}
