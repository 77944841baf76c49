package rikka.fpsmonitor;

import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.LinkedHashSet;
import java.util.Set;

import moe.shizuku.server.IShizukuServiceConnection;

/** One user service: the connections waiting for it, told on the main thread when it comes or goes. */
public final class UserServiceRecord extends IShizukuServiceConnection.Stub {

    public final ShizukuClient.UserServiceArgs args;
    public final Set<ServiceConnection> links = new LinkedHashSet<>();

    public UserServiceRecord(ShizukuClient.UserServiceArgs args) {
        this.args = args;
    }

    @Override
    public void connected(IBinder service) {
        MainHandler.get().post(() -> {
            for (ServiceConnection link : links) {
                link.onServiceConnected(args.component, service);
            }
        });
    }

    @Override
    public void died() {
        MainHandler.get().post(() -> {
            for (ServiceConnection link : links) {
                link.onServiceDisconnected(args.component);
            }
        });
    }
}
