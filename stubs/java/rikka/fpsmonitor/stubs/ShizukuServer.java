/*
 * Stand-in for the Shizuku server (a host program that starts "user services" as shell or root).
 * It hands its binder to the app as Shizuku's provider would (ShizukuClient.onBinderChanged),
 * answers the client's calls (attach, version, permission check and request, add / remove /
 * peek user service) and starts a user service in this process: it constructs the named class
 * with its (Context) constructor on a looper thread and hands the service's binder to the
 * connection. The user grants the permission when asked.
 */
package rikka.fpsmonitor.stubs;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;

import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;
import rikka.fpsmonitor.ShizukuClient;

public final class ShizukuServer extends IShizukuService.Stub {

    private volatile boolean permissionGranted;

    private final Context context;
    private IShizukuApplication application;
    private final Map<String, UserService> services = new HashMap<>();

    private static final class UserService {
        IBinder binder;
        HandlerThread thread;
        final Set<IShizukuServiceConnection> connections = new LinkedHashSet<>();
    }

    private ShizukuServer(Context context) {
        this.context = context;
    }

    /** Starts the server and hands its binder to the app, as Shizuku does when the app starts. */
    public static ShizukuServer start(Context context) {
        ShizukuServer server = new ShizukuServer(context);
        ShizukuClient.onBinderChanged(server, context.getPackageName());
        return server;
    }

    /** The server goes away: the app is told through its binder death path. */
    public void stop() {
        for (UserService service : services.values()) {
            service.thread.quitSafely();
        }
        services.clear();
        ShizukuClient.ready = false;
        ShizukuClient.onBinderChanged(null, null);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 14 || code == 18) {
            data.enforceInterface(DESCRIPTOR);
            application = IShizukuApplication.Stub.asInterface(data.readStrongBinder());
            reply.writeNoException();
            Bundle info = new Bundle();
            info.putInt("shizuku:attach-reply-version", getVersion());
            application.bindApplication(info);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    @Override
    public boolean checkSelfPermission() {
        return permissionGranted;
    }

    @Override
    public void requestPermission(int requestCode) throws RemoteException {
        permissionGranted = true;
        Bundle result = new Bundle();
        result.putBoolean("shizuku:request-permission-reply-allowed", permissionGranted);
        application.dispatchRequestPermissionResult(requestCode, result);
    }

    private static String key(Bundle args) {
        String tag = args.getString("shizuku:user-service-arg-tag");
        ComponentName component = args.getParcelable("shizuku:user-service-arg-component");
        return tag != null ? tag : component.getClassName();
    }

    @Override
    public synchronized int addUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException {
        requirePermission();
        UserService service = services.get(key(args));
        if (service == null) {
            service = create(args);
            services.put(key(args), service);
        }
        service.connections.add(connection);
        connection.connected(service.binder);
        return 0;
    }

    @Override
    public synchronized int startUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException {
        requirePermission();
        UserService service = services.get(key(args));
        if (service == null && args.getBoolean("shizuku:user-service-arg-no-create", false)) {
            return -1;
        }
        return addUserService(connection, args);
    }

    @Override
    public synchronized int removeUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException {
        requirePermission();
        UserService service = services.remove(key(args));
        if (service == null) {
            return -1;
        }
        // A user service ends with its process; here the process is this JVM (the service's own
        // destroy() would exit it), so its looper thread ends and its connections are told.
        service.thread.quitSafely();
        for (IShizukuServiceConnection c : service.connections) {
            c.died();
        }
        return 0;
    }

    private void requirePermission() {
        if (!permissionGranted) {
            throw new SecurityException("Permission denied");
        }
    }

    /** Constructs the user service on its own looper thread, as the server's new process would. */
    private UserService create(Bundle args) {
        ComponentName component = args.getParcelable("shizuku:user-service-arg-component");
        UserService service = new UserService();
        service.thread = new HandlerThread("user-service:" + key(args));
        service.thread.start();
        FutureTask<IBinder> task = new FutureTask<>(() -> (IBinder) context.getClassLoader()
                .loadClass(component.getClassName()).getConstructor(Context.class).newInstance(context));
        new Handler(service.thread.getLooper()).post(task);
        try {
            service.binder = task.get();
        } catch (Exception e) {
            service.thread.quitSafely();
            throw new IllegalStateException("cannot start " + component, e);
        }
        return service;
    }
}
