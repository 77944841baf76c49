/*
 * Runs one connection-pool cleanup pass and returns how many nanoseconds to wait before the next
 * pass. It scans the pool's connections under each connection's lock, counting in-use and idle
 * ones and finding the longest-idle connection. It then either computes a wait from the keep-alive
 * time, or evicts that connection and returns 0 so the next pass runs at once. -1 is returned when
 * the pool holds no connections.
 */
package rikka.fpsmonitor;

import okhttp3.internal.Util;

public final class EvictionTask extends QueueTask {

    public final ConnectionPoolState pool;

    public EvictionTask(ConnectionPoolState pool, String name) {
        super(name, true);
        this.pool = pool;
    }

    @Override
    public final long nextEvictionDelay() {
        ConnectionPoolState p = pool;
        long now = System.nanoTime();
        long longestIdleDuration = Long.MIN_VALUE;
        PooledConnection longestIdleConnection = null;
        int totalConnections = 0;
        int idleConnections = 0;

        for (PooledConnection connection : p.connections) {
            synchronized (connection) {
                // A connection whose pruned call count is zero counts as idle.
                if (p.pruneAndCountCalls(connection, now) > 0) {
                    totalConnections++;
                } else {
                    idleConnections++;

                    long idleDuration = now - connection.idleAtNanos;
                    if (idleDuration > longestIdleDuration) {
                        longestIdleDuration = idleDuration;
                        longestIdleConnection = connection;
                    }

                }
            }
        }

        long nanos = 0L;
        // No eviction while the longest idle time is under keep-alive and the idle count is within
        // the limit; e.g. keep-alive 5 min with longest idle 2 min waits 3 min.
        if (longestIdleDuration < p.keepAliveNanos && idleConnections <= p.maxIdleConnections) {
            if (idleConnections > 0) {
                nanos = p.keepAliveNanos - longestIdleDuration;
            } else if (totalConnections > 0) {
                nanos = p.keepAliveNanos;
            } else {
                nanos = -1L;
            }
        } else {
            synchronized (longestIdleConnection) {
                if (!longestIdleConnection.calls.isEmpty()) return 0L;
                // A changed idle timestamp means the connection was used after the scan, so it is
                // kept and the pass reruns at once.
                if (longestIdleConnection.idleAtNanos + longestIdleDuration != now) return 0L;

                longestIdleConnection.noNewExchanges = true;
                p.connections.remove(longestIdleConnection);
            }

            Util.closeQuietly(longestIdleConnection.socket);

            if (p.connections.isEmpty()) {
                p.cleanupQueue.cancelAll();
            }

            nanos = 0L;
        }

        return nanos;
    }
}
