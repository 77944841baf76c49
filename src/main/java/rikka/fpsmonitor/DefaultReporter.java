package rikka.fpsmonitor;

/** The reporter the app installs at start. */
public final class DefaultReporter extends Reporter {

    public static final DefaultReporter instance = new DefaultReporter();
}
