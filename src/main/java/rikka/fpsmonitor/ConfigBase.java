package rikka.fpsmonitor;

/** Base type of {@link ConfigMap}. */
public class ConfigBase {
}
