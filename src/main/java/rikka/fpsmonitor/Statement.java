package rikka.fpsmonitor;

/** A compiled SQL statement whose arguments are bound by 1-based index. */
public interface Statement {
    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindString(String value, int index);

    void close();

    void bindNull(int index);

    void bindDouble(int index, double value);
}
