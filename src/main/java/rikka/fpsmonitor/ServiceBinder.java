/*
 * Stands in for a system service binder looked up by name through ServiceManager, caching both the
 * raw binder and the interface built by the factory. Each IBinder method resolves the binder
 * lazily and forwards to it. When the service is not registered, a method does nothing or returns
 * null or false. The wrapper registers itself for death notices, and binderDied clears both caches
 * so the next call performs a fresh lookup.
 */
package rikka.fpsmonitor;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ServiceManager;
import android.os.ShellCallback;

import java.io.FileDescriptor;

public final class ServiceBinder<T extends IInterface> implements IBinder, IBinder.DeathRecipient {
    /**
     * Cached typed interface, null until getService succeeds and again after binderDied.
     */
    public T service;
    public final String serviceName;
    public final Factory<T> factory;
    public IBinder binder;

    public ServiceBinder(String serviceName, Factory<T> factory) {
        this.serviceName = serviceName;
        this.factory = factory;
    }

    public final T getService() {
        T t = this.service;
        if (t != null) {
            return t;
        }
        IBinder binder = getBinder();
        if (binder == null) {
            return null;
        }
        // Built once per binder and reused until binderDied resets it.
        this.service = factory.asInterface(binder);

        return this.service;
    }

    public final IBinder getBinder() {
        IBinder cached = this.binder;
        if (cached != null) {
            return cached;
        }
        // A null result is not stored, so each later call queries ServiceManager again until the
        // service appears.
        IBinder binder = ServiceManager.getService(this.serviceName);
        if (binder == null) {
            return null;
        }
        try {
            binder.linkToDeath(this, 0);
        } catch (Throwable ignored) {
            // Death notifications are optional; the binder is used either way
        }
        this.binder = binder;
        return this.binder;
    }


    @Override
    public final void binderDied() {
        if (this.binder != null) {
            // Unlinks from the dead binder before dropping it. Clearing service too keeps a stale
            // interface from wrapping the dead binder.
            this.binder.unlinkToDeath(this, 0);
        }
        this.binder = null;
        this.service = null;
    }

    @Override
    public final void dump(FileDescriptor fileDescriptor, String[] args) throws RemoteException {
        IBinder binder = getBinder();
        if (binder != null) {
            binder.dump(fileDescriptor, args);
        }
    }

    @Override
    public final void dumpAsync(FileDescriptor fileDescriptor, String[] args) throws RemoteException {
        IBinder binder = getBinder();
        if (binder != null) {
            binder.dumpAsync(fileDescriptor, args);
        }
    }

    @Override
    public final String getInterfaceDescriptor() throws RemoteException {
        IBinder binder = getBinder();
        if (binder != null) {
            return binder.getInterfaceDescriptor();
        }
        return null;
    }

    @Override
    public final boolean isBinderAlive() {
        IBinder binder = getBinder();
        return binder != null && binder.isBinderAlive();
    }

    @Override
    public final void linkToDeath(DeathRecipient deathRecipient, int flags) throws RemoteException {
        // Registers the caller's recipient on the current underlying binder, not on this wrapper,
        // and skips it when the service is absent.
        IBinder binder = getBinder();
        if (binder != null) {
            binder.linkToDeath(deathRecipient, flags);
        }
    }

    @Override
    public final boolean pingBinder() {
        IBinder binder = getBinder();
        return binder != null && binder.pingBinder();
    }

    @Override
    public final IInterface queryLocalInterface(String descriptor) {
        IBinder binder = getBinder();
        if (binder != null) {
            return binder.queryLocalInterface(descriptor);
        }
        return null;
    }

    /**
     * Returns false when the service is unavailable. On DeadObjectException it drops the cached
     * binder and interface and retries exactly once with a fresh lookup.
     */
    @Override
    public final boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IBinder binder = getBinder();
        if (binder == null) {
            return false;
        }
        try {
            return binder.transact(code, data, reply, flags);
        } catch (DeadObjectException ignored) {
            // Without clearing the cache, getBinder would hand back the same dead binder. A second
            // DeadObjectException from the retry reaches the caller.
            binderDied();
            IBinder reconnected = getBinder();
            return reconnected != null && reconnected.transact(code, data, reply, flags);
        }
    }

    @Override
    public final void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args, ShellCallback shellCallback, ResultReceiver resultReceiver) throws RemoteException {
        IBinder binder = getBinder();
        if (binder != null) {
            binder.shellCommand(in, out, err, args, shellCallback, resultReceiver);
        }
    }

    @Override
    public final boolean unlinkToDeath(DeathRecipient deathRecipient, int flags) {
        IBinder binder = getBinder();
        return binder != null && binder.unlinkToDeath(deathRecipient, flags);
    }


    /**
     * Turns the raw binder into the typed interface that getService caches.
     */
    public interface Factory<T> {
        T asInterface(IBinder binder);
    }
}
