package rikka.fpsmonitor;

/** A result that carries a message and can throw it as an error. */
public interface DescribedResult {
    String getMessage();

    Object throwError();
}
