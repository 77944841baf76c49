/*
 * Adapts an SQLiteProgram to the Statement interface by forwarding each bind and close call to it.
 */
package rikka.fpsmonitor;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramStatement implements Statement {
    public final SQLiteProgram program;

    public SqliteProgramStatement(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public final void bindLong(int index, long value) {
        this.program.bindLong(index, value);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        this.program.bindBlob(index, value);
    }

    /**
     * Statement takes the value first, so the arguments are swapped into SQLiteProgram's
     * index-first order; indexes are 1-based as in SQLite.
     */
    @Override
    public final void bindString(String value, int index) {
        this.program.bindString(index, value);
    }

    /**
     * Releases the wrapped program.
     */
    @Override
    public final void close() {
        this.program.close();
    }

    @Override
    public final void bindNull(int index) {
        this.program.bindNull(index);
    }

    @Override
    public final void bindDouble(int index, double value) {
        this.program.bindDouble(index, value);
    }
}
