/*
 * Supplies SQLite cursors by forwarding each newCursor request, with all four arguments unchanged,
 * to the delegate given at construction.
 */
package rikka.fpsmonitor;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final CursorDelegate delegate;

    /**
     * Accepts a DatabaseCursors.CursorHolder but stores it as the CursorDelegate type that
     * newCursor calls.
     */
    public QueryCursorFactory(DatabaseCursors.CursorHolder delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        return this.delegate.createCursor(db, masterQuery, editTable, query);
    }
}
