package rikka.fpsmonitor;

/** Base type of {@link ReturnValue}. */
public class BaseReturn {
}
