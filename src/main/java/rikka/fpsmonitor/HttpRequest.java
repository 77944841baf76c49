package rikka.fpsmonitor;

/** The request of a {@link Call2}. */
public class HttpRequest {
}
