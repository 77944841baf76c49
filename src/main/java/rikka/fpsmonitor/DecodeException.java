/*
 * Checked IOException subtype adding no fields or methods, so callers can catch it apart from
 * other IOExceptions.
 */
package rikka.fpsmonitor;

import java.io.IOException;

public final class DecodeException extends IOException {}
