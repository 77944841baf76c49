package rikka.fpsmonitor;

/** The indices from start to end (inclusive), one apart. */
public class CharRange extends IntProgression {
    public CharRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
