package rikka.fpsmonitor;

/** The {@link Queue} a {@link CallbackQueue} is made with. */
public class QueueImpl implements Queue<NoResult> {
}
