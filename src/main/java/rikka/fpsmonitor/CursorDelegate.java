package rikka.fpsmonitor;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/** Makes the cursors that {@link QueryCursorFactory} hands to SQLite. */
public interface CursorDelegate {
    Cursor createCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query);
}
