package rikka.fpsmonitor;

import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.internal.concurrent.TaskQueue;

/** The connections of a pool and the limits that decide when an idle one is evicted. */
public class ConnectionPoolState {
    public final ConcurrentLinkedQueue<PooledConnection> connections = new ConcurrentLinkedQueue<>();
    public int maxIdleConnections;
    public long keepAliveNanos;
    public TaskQueue cleanupQueue;

    /** Drops the calls of the connection that were let go and counts the ones left. */
    public int pruneAndCountCalls(PooledConnection connection, long now) {
        connection.calls.removeIf(call -> call.get() == null);
        if (connection.calls.isEmpty()) {
            connection.idleAtNanos = now;
        }
        return connection.calls.size();
    }
}
