// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): what the chart reads of a
 * data set. Entries are kept in ascending x.
 */
public interface IDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** Index of the entry whose x is nearest to {@code x}, or -1 when there is none. */
    int getEntryIndexForX(float x);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    YAxis.AxisDependency getAxisDependency();

    boolean isHighlightEnabled();

    int getColor(int index);

    float getValueTextSize();
}
