package rikka.fpsmonitor;

/**
 * The export's state as ExportFragment shows it. One instance is kept by ExportRecordsViewModel,
 * changed in place on the worker thread and posted after each step. progress/progressMax count
 * records, subProgress/subProgressMax count the CSV rows of the current record; a negative maximum
 * means the total is not known yet.
 */
public final class ExportState {
    public int progress;
    public int progressMax = -1;
    public int subProgress;
    public int subProgressMax = -1;
    /** Display name of the written zip, read back from the provider. */
    public String savedPath;
    public boolean running;
    public boolean completed;
    public Throwable error;

    public ExportState(int progress) {
        this.progress = progress;
    }
}
