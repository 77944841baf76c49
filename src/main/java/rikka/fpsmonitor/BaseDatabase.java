package rikka.fpsmonitor;

/** Base type of {@link AppDatabase}. */
public class BaseDatabase {
}
