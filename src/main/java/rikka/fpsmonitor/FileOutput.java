package rikka.fpsmonitor;

/** A stream writing to a file; see {@link FileSystem#newOutputStream}. */
public class FileOutput {
}
