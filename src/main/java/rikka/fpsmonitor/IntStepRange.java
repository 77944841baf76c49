package rikka.fpsmonitor;

/** The integers from {@link #first} to {@link #last}, {@link #step} apart (negative to count down). */
public class IntStepRange {
    public final int first;
    public final int last;
    public final int step;

    public IntStepRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
