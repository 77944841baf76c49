package rikka.fpsmonitor;

/** Compares regions of strings. */
public final class RegionMatcher {
    private RegionMatcher() {
    }

    /** Whether {@code other} from otherOffset matches {@code string} from thisOffset for length chars. */
    public static boolean regionMatches(int otherOffset, int thisOffset, int length, String other, String string, boolean ignoreCase) {
        return string.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
