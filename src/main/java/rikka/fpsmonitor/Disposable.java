package rikka.fpsmonitor;

/** Something that can be let go of. */
public interface Disposable {
    void dispose();
}
