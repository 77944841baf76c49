package rikka.fpsmonitor;

/** Builders of {@link IntStepRange}s. */
public final class Extensions {
    private Extensions() {
    }

    /** From {@code from} down to {@code to}, one apart. */
    public static IntStepRange downTo(int from, int to) {
        return new IntStepRange(from, to, -1);
    }

    /** The same range with the given step size, keeping its direction. */
    public static IntStepRange step(IntStepRange range, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        return new IntStepRange(range.first, range.last, range.step > 0 ? step : -step);
    }
}
