package rikka.fpsmonitor;

/** The configuration a {@link StateHolder} reports. */
public class StateConfig {
}
