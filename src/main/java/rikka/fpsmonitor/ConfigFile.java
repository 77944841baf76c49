package rikka.fpsmonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file replaced atomically through a backup copy, in the manner of android.util.AtomicFile:
 * openWrite keeps the old file as the backup, commit drops the backup once the new file is
 * complete, failWrite puts the backup back, and openRead prefers the backup when one is left over
 * from an unfinished write.
 */
public final class ConfigFile {

    public final File baseFile;
    public final File backupFile;

    public ConfigFile(File baseFile) {
        this.baseFile = baseFile;
        this.backupFile = new File(baseFile.getPath() + ".bak");
    }

    public FileInputStream openRead() throws FileNotFoundException {
        if (backupFile.exists()) {
            baseFile.delete();
            backupFile.renameTo(baseFile);
        }
        return new FileInputStream(baseFile);
    }

    public FileOutputStream openWrite() throws IOException {
        if (baseFile.exists()) {
            if (!backupFile.exists()) {
                if (!baseFile.renameTo(backupFile)) {
                    throw new IOException("Couldn't rename " + baseFile + " to backup " + backupFile);
                }
            } else {
                baseFile.delete();
            }
        }
        try {
            return new FileOutputStream(baseFile);
        } catch (FileNotFoundException e) {
            File parent = baseFile.getParentFile();
            if (parent == null || !parent.mkdirs()) {
                throw new IOException("Couldn't create directory for " + baseFile, e);
            }
            return new FileOutputStream(baseFile);
        }
    }

    /** The new base file is complete: the backup is no longer needed. */
    public static void commit(File backupFile, File baseFile) {
        backupFile.delete();
    }

    public void failWrite(FileOutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        baseFile.delete();
        backupFile.renameTo(baseFile);
    }
}
