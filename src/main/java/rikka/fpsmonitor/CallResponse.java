package rikka.fpsmonitor;

/** The response that {@link Call2#execute()} returns. */
public class CallResponse<T> {
}
