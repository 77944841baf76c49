package rikka.fpsmonitor;

/**
 * Runs one of several actions on mObj, chosen by mId. mObj must have the type that case casts to,
 * or a ClassCastException is rethrown. 7 tells a Shizuku ready listener, any other a death listener.
 */
public final class SwitchRunnable implements Runnable {

    public final int mId;
    public final Object mObj;

    public SwitchRunnable(int id, Object obj) {
        mId = id;
        mObj = obj;
    }

    @Override
    public final void run() {
        try {
            switch (mId) {
                case 7:
                    ((ShizukuClient.ReadyListener) mObj).onReady();
                    break;
                default:
                    ((ShizukuClient.DeathListener) mObj).onDead();
            }
        } catch (Throwable thrown) {
            // The throwable is rethrown as is, not wrapped, including checked IOException from
            // close().
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from close()) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
