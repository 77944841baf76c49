package rikka.fpsmonitor;

/** Opens the database that {@link DatabaseBase} works on. */
public interface DatabaseOpenHelper {
    android.database.sqlite.SQLiteDatabase getDatabase();
}
