package rikka.fpsmonitor.app;

import androidx.room.RoomDatabase;

/** The app's own Room database, "database.db" in device-protected storage. */
public abstract class FpsMonitorDatabase extends RoomDatabase {
}
