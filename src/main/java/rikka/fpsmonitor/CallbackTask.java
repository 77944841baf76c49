package rikka.fpsmonitor;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A broadcast to one callback, chosen by kind: 0 sends the code-34 flag of the service (target),
 * 1 sends the bundle (target) as onSessionEnded.
 */
public final class CallbackTask implements CallbackRegistry.CallbackListener {

    public final int kind;
    public final Object target;

    public CallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onState(IStateCallback callback, int version) throws RemoteException {
        if (kind == 0) {
            FpsMonitorService.dispatchSendState((FpsMonitorService) target, callback, version);
        } else {
            FpsMonitorService.dispatchSendBundle((Bundle) target, callback, version);
        }
    }
}
