package rikka.fpsmonitor;

/** Figures of the system the code runs on. */
public final class SystemProps {
    private SystemProps() {
    }

    public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
