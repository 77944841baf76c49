/*
 * Stand-in for the Shizuku API's user-service connection interface (the maker's library, not
 * served): the server tells the client the binder of a started user service, or its death.
 */
package moe.shizuku.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShizukuServiceConnection extends IInterface {

    String DESCRIPTOR = "moe.shizuku.server.IShizukuServiceConnection";

    void connected(IBinder service) throws RemoteException;

    void died() throws RemoteException;

    abstract class Stub extends Binder implements IShizukuServiceConnection {
        static final int TRANSACTION_connected = 1;
        static final int TRANSACTION_died = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShizukuServiceConnection asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IShizukuServiceConnection ? (IShizukuServiceConnection) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_connected:
                    data.enforceInterface(DESCRIPTOR);
                    connected(data.readStrongBinder());
                    return true;
                case TRANSACTION_died:
                    data.enforceInterface(DESCRIPTOR);
                    died();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements IShizukuServiceConnection {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void connected(IBinder service) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(service);
                    remote.transact(TRANSACTION_connected, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void died() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_died, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
