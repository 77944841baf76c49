package rikka.fpsmonitor;

/** The file system of the device; see {@link FileSystem#DEFAULT}. */
public class DefaultFileSystem {
}
