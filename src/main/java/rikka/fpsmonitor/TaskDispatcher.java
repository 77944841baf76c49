package rikka.fpsmonitor;

/** Dispatches tasks to threads. */
public class TaskDispatcher {
}
