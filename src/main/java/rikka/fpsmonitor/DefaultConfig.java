/*
 * A final FlatTable subclass that adds no members of its own.
 */
package rikka.fpsmonitor;

public final class DefaultConfig extends FlatTable {

}
