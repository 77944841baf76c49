/*
 * Runs queued asynchronous calls on a thread pool that is created on first use. At most 64 calls
 * run at once, and a call is promoted only while its callsPerHost counter is below 5. promoteCalls
 * moves calls between the two queues under this object's lock and submits them to the pool outside
 * that lock. finished frees a slot and promotes again.
 */
package rikka.fpsmonitor;

import java.io.InterruptedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public final class Dispatcher {
    public final ArrayDeque<Call.AsyncCall> readyAsyncCalls = new ArrayDeque<>();
    public final ArrayDeque<Call.AsyncCall> runningAsyncCalls = new ArrayDeque<>();
    public ThreadPoolExecutor executorService;
    public final ArrayDeque<Call> runningSyncCalls = new ArrayDeque<>();

    public final void finished(Call.AsyncCall call) {
        call.callsPerHost.decrementAndGet();
        ArrayDeque<Call.AsyncCall> arrayDeque = this.runningAsyncCalls;
        synchronized(this) {
            // A call finished twice, or never promoted, is absent from the running queue and
            // triggers this error.
            if (!arrayDeque.remove(call)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }

        this.promoteCalls();
    }

    public final void promoteCalls() {
        ArrayList<Call.AsyncCall> call = new ArrayList<>();
        synchronized(this) {
            Iterator<Call.AsyncCall> iterator = this.readyAsyncCalls.iterator();
            Call.AsyncCall asyncCall;
            while (iterator.hasNext()) {
                asyncCall = iterator.next();
                // With 64 calls running the pass stops, and the remaining calls wait until
                // finished frees a slot.
                if (this.runningAsyncCalls.size() >= 64) {
                    break;
                }

                // Skips this call but leaves it queued, so calls behind it can still be promoted.
                if (asyncCall.callsPerHost.get() >= 5) {
                    continue;
                }

                iterator.remove();
                asyncCall.callsPerHost.incrementAndGet();
                call.add(asyncCall);
                this.runningAsyncCalls.add(asyncCall);
            }
        }

        for (int i = 0, size = call.size(); i < size; i++) {
            Call.AsyncCall asyncCall;
            ThreadPoolExecutor executorService;
            synchronized(this) {
                if (this.executorService == null) {
                    // The pool has no core threads, no thread limit, a 60-second idle timeout and
                    // a SynchronousQueue, so each task gets a thread instead of waiting in a
                    // queue.
                    this.executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
                            TimeUnit.SECONDS, new SynchronousQueue<>(), Util.threadFactory(Util.okHttpName + " Dispatcher", false));
                }

                executorService = this.executorService;
            }
            asyncCall = call.get(i);
            Call realCall = asyncCall.call;
            try {
                try {
                    executorService.execute(asyncCall);
                    continue;
                } catch (RejectedExecutionException rejectedExecutionException) {
                    InterruptedIOException interruptedIOException = new InterruptedIOException("executor rejected");
                    interruptedIOException.initCause(rejectedExecutionException);
                    // A rejected call is failed and its callback is told, then finished releases
                    // its slot. A successful hand-off continues past that step.
                    realCall.fail(interruptedIOException);
                    ((ResponseHandler.Callback) asyncCall.responseCallback).onFailure(interruptedIOException);
                }
            } catch (Throwable throwable) {
                realCall.client.dispatcher.finished(asyncCall);
                throw throwable;
            }
            realCall.client.dispatcher.finished(asyncCall);
        }
    }
}
