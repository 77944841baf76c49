package rikka.fpsmonitor;

/**
 * Returns the same fragment on every call. It lets the owner be passed in before it is needed.
 */
public final class FragmentSupplier extends KotlinLambda implements Function0 {

    public final androidx.fragment.app.d fragment;

    public FragmentSupplier(androidx.fragment.app.d fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
