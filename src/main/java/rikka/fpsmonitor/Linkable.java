/*
 * Objects that can be attached to another Linkable through attach.
 */
package rikka.fpsmonitor;

public interface Linkable {
    void attach(Linkable obj);
}
