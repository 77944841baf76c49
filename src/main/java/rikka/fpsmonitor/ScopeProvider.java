package rikka.fpsmonitor;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface ScopeProvider {
    Scope getScope();
}
