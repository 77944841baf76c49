/*
 * Bundles a queue with its own lock object, a pending list and a running flag. The constructor
 * creates the lock and an empty pending list.
 */
package rikka.fpsmonitor;

import java.util.ArrayList;

public final class CallbackQueue {
  public final Queue<NoResult> queue;
  public final Object lock;
  public final ArrayList pending;
  public boolean running;

  public CallbackQueue(QueueImpl queue) {
    this.queue = queue;
    this.lock = new Object();
    this.pending = new ArrayList();
  }
}
