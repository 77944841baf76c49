package rikka.fpsmonitor;

/** Drawables that IconRenderer treats specially. */
public final class IconDrawable {

    /** An adaptive icon that draws itself instead of being drawn on IconRenderer's canvas. */
    public interface Custom {
        void drawCustom();
    }
}
