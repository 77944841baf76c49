package rikka.fpsmonitor;

/** A drop-down whose popup can be shown or hidden; remembers when it was dismissed. */
public abstract class Dropdown {
    public boolean dismissed;
    public long dismissedAt;

    public abstract void setPopupShowing(boolean showing);
}
