/*
 * Interface for file operations on java.io.File paths, covering reading, writing, moving, deleting
 * and size queries. DEFAULT holds one shared DefaultFileSystem instance.
 */
package rikka.fpsmonitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public interface FileSystem {

    DefaultFileSystem DEFAULT = new DefaultFileSystem();

    void delete(File fileOrDirectory);

    FileOutput newOutputStream(File file) throws FileNotFoundException;

    OutputStreamSink sink(File file);

    void ensureDirectory(File directory);

    InputStream source(File file) throws FileNotFoundException;

    boolean exists(File file);

    void move(File from, File to);

    long length(File file);
}
