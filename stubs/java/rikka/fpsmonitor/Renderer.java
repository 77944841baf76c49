// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): base of the chart's
 * renderers, which all draw into the same viewport.
 */
public abstract class Renderer {

    public final ChartViewport viewPortHandler;

    public Renderer(ChartViewport viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }
}
