package rikka.fpsmonitor;

/**
 * Zero-argument producer that returns the host it was built with, unchanged on every call.
 */
public final class HostActivityProvider extends KotlinLambda implements Producer {
    public final androidx.fragment.app.Fragment host;

    public HostActivityProvider(androidx.fragment.app.Fragment host) {
        super(0);
        this.host = host;
    }

    @Override
    public final Object produce() {
        return this.host;
    }
}
