package rikka.fpsmonitor;

/** A Kotlin lambda of the given arity; see {@link kotlin.jvm.internal.Lambda}. */
public abstract class KotlinLambda extends kotlin.jvm.internal.Lambda {
    public KotlinLambda(int arity) {
        super(arity);
    }
}
