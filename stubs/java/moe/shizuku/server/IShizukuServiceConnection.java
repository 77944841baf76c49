/*
 * Stand-in for the Shizuku API's user-service connection interface (the maker's library, not
 * served): the server tells the client the binder of a started user service, or its death.
 */
package moe.shizuku.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IShizukuServiceConnection extends IInterface {

    String DESCRIPTOR = "moe.shizuku.server.IShizukuServiceConnection";

    void connected(IBinder service) throws RemoteException;

    void died() throws RemoteException;

    /** No marshalling: every binder here is in-process, so asInterface finds the object itself. */
    abstract class Stub extends Binder implements IShizukuServiceConnection {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShizukuServiceConnection asInterface(IBinder binder) {
            return binder == null ? null : (IShizukuServiceConnection) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
