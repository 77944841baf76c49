/*
 * Empty final class declaring no fields, constructors or methods of its own.
 */
package rikka.fpsmonitor;

public final class UnusedHolderB {}
