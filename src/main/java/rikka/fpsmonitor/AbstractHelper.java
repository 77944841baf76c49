/*
 * Declares an empty abstract base class with no members or behavior.
 */
package rikka.fpsmonitor;

public abstract class AbstractHelper {
}
