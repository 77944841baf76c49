package rikka.fpsmonitor;

import java.io.IOException;
import kotlin.Unit;

public final class IoErrorCallback extends KotlinLambda implements Callback {

    public final Stream owner;

    public IoErrorCallback(Stream stream) {
        super(1);
        this.owner = stream;
    }

    /**
     * The exception's contents are ignored; any IOException only marks the owning stream closed.
     */
    @Override
    public final Object invoke(Object value) {
        IOException it = (IOException)value;
        byte[] bytes = ByteUtils.sharedBytes;
        this.owner.closed = true;
        return Unit.INSTANCE;
    }
}
