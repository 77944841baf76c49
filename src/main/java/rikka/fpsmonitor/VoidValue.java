package rikka.fpsmonitor;

/** The value of calls that give nothing. */
public final class VoidValue {
    public static final VoidValue INSTANCE = new VoidValue();

    private VoidValue() {
    }
}
