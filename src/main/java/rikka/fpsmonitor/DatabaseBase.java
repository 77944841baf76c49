/*
 * Supplies the state and checks shared by the app's Room-style databases, leaving subclasses to
 * create the InvalidationTracker and the SupportSQLiteOpenHelper. The base class holds the open
 * database, the query executor, the auto-migration specs, the type converters and a read/write
 * lock for callers to coordinate access. Two guards reject misuse before a query runs. One rejects
 * access from the main thread unless allowMainThreadQueries is set. The other rejects access from
 * a thread carrying a suspending-transaction id while no transaction is open. The migration, spec
 * and converter hooks return empty collections unless a subclass overrides them.
 */
package rikka.fpsmonitor;

import android.os.Looper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class DatabaseBase {
    /**
     * The field is volatile so a database assigned on one thread is visible to queries on others.
     */
    public volatile SupportSQLiteDatabase database;
    public Executor queryExecutor;
    public SupportSQLiteOpenHelper delegateOpenHelper;
    public boolean allowMainThreadQueries;
    public List<? extends AutoMigrationSpec> migrationSpecs;
    /**
     * This initializer runs during base-class construction and calls the subclass's abstract
     * method. It runs before any subclass field initializers or constructor body, so the override
     * must not depend on those.
     */
    public final InvalidationTracker invalidationTracker = createInvalidationTracker();
    public final LinkedHashMap specInstances = new LinkedHashMap<>();
    public final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    /**
     * Each thread keeps its own id. A non-null id marks a thread that inherited a suspending
     * transaction's context.
     */
    public final ThreadLocal<Integer> suspendingTransactionId = new ThreadLocal<>();
    /**
     * The map is wrapped as synchronized, so individual get and put calls from several threads do
     * not corrupt it. Iteration still needs a lock held on the map.
     */
    public final Map<String, Object> backingFields = Collections.synchronizedMap(new LinkedHashMap<>());
    public final LinkedHashMap typeConverters = new LinkedHashMap<>();

    public abstract InvalidationTracker createInvalidationTracker();

    public abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    // Walks the chain of wrapping helpers until one of the requested type is found
    public static Object findDelegate(Class klass, SupportSQLiteOpenHelper delegate) {
        if (klass.isInstance(delegate)) {
            return delegate;
        } else {
            // A helper that is neither the requested type nor a DelegatingOpenHelper ends the search with
            // null.
            return delegate instanceof DelegatingOpenHelper ? findDelegate(klass, ((DelegatingOpenHelper) delegate).getDelegate()) : null;
        }
    }

    /**
     * The check does nothing when main-thread queries are allowed. Otherwise it compares the
     * current thread with the main looper's thread and throws on a match.
     */
    public final void assertNotMainThread() {
        if (!this.allowMainThreadQueries) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
            }
        }
    }

    /**
     * The guard throws only when both conditions hold. No transaction is open on the writable
     * database, and this thread still has a suspending-transaction id. Calling getWritableDatabase
     * may open the database if it is not open yet.
     */
    public final void assertNotSuspendingTransaction() {
        boolean notInTransaction = !this.delegateOpenHelper.getWritableDatabase().inTransaction();
        if (notInTransaction && this.suspendingTransactionId.get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.");
        }
    }

    /**
     * The default lists no migrations.
     */
    public List getMigrations() {
        return Collections.emptyList();
    }

    public Set<Class<Object>> getRequiredSpecs() {
        return Collections.emptySet();
    }

    public Map<Class<?>, List<Class<?>>> getRequiredConverters() {
        return Collections.emptyMap();
    }

    /**
     * Wraps a single insertion-ordered map and has no behaviour of its own.
     */
    public static final class TransactionHelper {
        public final LinkedHashMap map = new LinkedHashMap<>();
    }

    public abstract static class AutoMigrationSpec {
    }
}
