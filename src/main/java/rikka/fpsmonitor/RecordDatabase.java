/*
 * Opens or creates an SQLite file of records and keeps one compiled insert statement for it. The
 * static initializer picks the file location by process uid before any instance exists. The
 * constructor creates the parent directory, opens the database, creates the records table on first
 * use inside a transaction, and then compiles the insert.
 */
package rikka.fpsmonitor;

import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.system.Os;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Objects;

public final class RecordDatabase {

    public static final String databasePath;

    public final SQLiteDatabase database;

    public final SQLiteStatement insertStatement;

    public RecordDatabase() {
        String databasePath = RecordDatabase.databasePath;
        File parentDir = (new File(databasePath)).getParentFile();
        Objects.requireNonNull(parentDir);
        parentDir.mkdirs();
        DefaultDatabaseErrorHandler errorHandler = new DefaultDatabaseErrorHandler();
        // CREATE_IF_NECESSARY makes a missing file open as an empty database at version 0, and
        // write-ahead logging runs with NORMAL synchronous mode.
        this.database = SQLiteDatabase.openDatabase(new File(databasePath), (new SQLiteDatabase.OpenParams.Builder()).addOpenFlags(SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING | SQLiteDatabase.NO_LOCALIZED_COLLATORS).setErrorHandler(errorHandler).setSynchronousMode("NORMAL").build()); //$NON-NLS-1$
        int nowVersion = this.database.getVersion();
        int newVersion = 1;
        // Table creation and the version bump share one transaction, so a failure leaves the
        // version at 0 and the next open tries again. Any other nonzero version is only set to 1.
        if (nowVersion != newVersion) {
            this.database.beginTransaction();
            try {
                if (nowVersion == 0) {
                    String sql = "CREATE TABLE IF NOT EXISTS `records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_name` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `version` INTEGER NOT NULL, `data_size` INTEGER NOT NULL, `data` BLOB NOT NULL )"; //$NON-NLS-1$
                    this.database.execSQL(sql);
                }

                this.database.setVersion(newVersion);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        }

        // Parameters bind in this order: package name, start time, end time, version, data size
        // and data.
        this.insertStatement = this.database.compileStatement("INSERT INTO `records` (package_name, start_time, end_time, version, data_size, data) VALUES(?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$
    }

    static {
        int uid = Os.getuid();
        File base;
        // A root process (uid 0) uses one base directory, and every other uid uses the other.
        if (uid == 0) {
            base = new File("/data/adb/fpsmonitor"); //$NON-NLS-1$
        } else {
            base = new File("/data/local/tmp/fpsmonitor"); //$NON-NLS-1$
        }
        databasePath = new File(base, "fpsmonitor.db").getPath(); //$NON-NLS-1$
        // Sets the platform's WAL flags class as already initialized through reflection. Any
        // failure is caught and only formatted, so class initialization still completes.
        try {
            Class<?> clazz = Class.forName("android.database.sqlite.SQLiteCompatibilityWalFlags"); //$NON-NLS-1$
            Field field = clazz.getDeclaredField("sInitialized"); //$NON-NLS-1$
            field.setAccessible(true);
            field.set(null, true);
        } catch (Throwable throwable) {
            Log.getStackTraceString(throwable);
        }
    }
}
