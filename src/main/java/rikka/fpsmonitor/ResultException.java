package rikka.fpsmonitor;

/** Thrown where a result is asked for that cannot be given. */
public class ResultException extends RuntimeException {
    public ResultException(String message) {
        super(message);
    }
}
