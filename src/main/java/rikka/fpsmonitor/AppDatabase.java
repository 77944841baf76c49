/*
 * Declares a final subclass of BaseDatabase that adds no members.
 */
package rikka.fpsmonitor;

public final class AppDatabase extends BaseDatabase {
}
