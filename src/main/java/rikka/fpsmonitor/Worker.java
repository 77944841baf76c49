package rikka.fpsmonitor;

/** Base type of {@link DefaultWorker}. */
public class Worker {
}
