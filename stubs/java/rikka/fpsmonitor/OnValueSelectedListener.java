// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): told when a tap on the
 * chart highlights a value, or clears the highlight.
 */
public interface OnValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
