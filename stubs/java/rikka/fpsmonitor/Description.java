// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): the chart's description.
 * The stand-in draws no description text; only the switch is kept.
 */
public final class Description {

    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
