/*
 * Exposes a shared instance through INSTANCE and adds no state or behaviour to Singleton.
 */
package rikka.fpsmonitor;

public final class SingletonObject extends Singleton {

    public static final SingletonObject INSTANCE = new SingletonObject();
}
