/*
 * A DragCallback with one shared instance created when the class loads.
 */
package rikka.fpsmonitor;

public final class ViewHelper extends DragCallback {

    public static final ViewHelper instance = new ViewHelper();

}
