/*
 * Lets callers reach the SupportSQLiteOpenHelper an implementer holds.
 */
package rikka.fpsmonitor;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface DelegatingOpenHelper {
    SupportSQLiteOpenHelper getDelegate();
}
