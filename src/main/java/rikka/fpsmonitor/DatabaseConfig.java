package rikka.fpsmonitor;

/** What a {@link DatabaseBase} is opened with. */
public class DatabaseConfig {
}
