package rikka.fpsmonitor;

/** Where the app reports failures it survives. */
public abstract class Reporter {

    public static Reporter sink;
}
