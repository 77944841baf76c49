/*
 * Declares a final subclass of BaseReturn that adds no members.
 */
package rikka.fpsmonitor;

public final class ReturnValue extends rikka.fpsmonitor.BaseReturn {
}
