/*
 * Stand-in for the Shizuku server's binder interface (the maker's library, not served): only the
 * calls this app makes. Transactions 14 and 18 (attach) are sent raw by the client.
 */
package moe.shizuku.server;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShizukuService extends IInterface {

    String DESCRIPTOR = "moe.shizuku.server.IShizukuService";

    int getVersion() throws RemoteException;

    boolean checkSelfPermission() throws RemoteException;

    void requestPermission(int requestCode) throws RemoteException;

    /** Starts the user service if needed and connects it; returns 0 on success. */
    int addUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException;

    int removeUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException;

    /**
     * Connects to the user service; with "shizuku:user-service-arg-no-create" only when it runs.
     * Returns 0 when connected, -1 when it does not run.
     */
    int startUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException;

    abstract class Stub extends Binder implements IShizukuService {
        public static final int VERSION = 13;
        static final int TRANSACTION_getVersion = 1;
        static final int TRANSACTION_checkSelfPermission = 2;
        static final int TRANSACTION_requestPermission = 3;
        static final int TRANSACTION_addUserService = 4;
        static final int TRANSACTION_removeUserService = 5;
        static final int TRANSACTION_startUserService = 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_getVersion || code > TRANSACTION_startUserService) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int result;
            switch (code) {
                case TRANSACTION_getVersion:
                    result = getVersion();
                    break;
                case TRANSACTION_checkSelfPermission:
                    result = checkSelfPermission() ? 1 : 0;
                    break;
                case TRANSACTION_requestPermission:
                    requestPermission(data.readInt());
                    result = 0;
                    break;
                default:
                    IShizukuServiceConnection connection = IShizukuServiceConnection.Stub.asInterface(data.readStrongBinder());
                    Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    result = code == TRANSACTION_addUserService ? addUserService(connection, args)
                            : code == TRANSACTION_removeUserService ? removeUserService(connection, args)
                            : startUserService(connection, args);
            }
            // Writes a result int even for requestPermission, which AIDL-generated stubs do not do
            // for a void method; the Proxy below reads that int back.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        public static final class Proxy implements IShizukuService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private int call(int code, Integer value, IShizukuServiceConnection connection, Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (value != null) data.writeInt(value);
                    if (code >= TRANSACTION_addUserService) {
                        data.writeStrongBinder(connection != null ? connection.asBinder() : null);
                        if (args != null) {
                            data.writeInt(1);
                            args.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                return call(TRANSACTION_getVersion, null, null, null);
            }

            @Override
            public boolean checkSelfPermission() throws RemoteException {
                return call(TRANSACTION_checkSelfPermission, null, null, null) != 0;
            }

            @Override
            public void requestPermission(int requestCode) throws RemoteException {
                call(TRANSACTION_requestPermission, requestCode, null, null);
            }

            @Override
            public int addUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException {
                return call(TRANSACTION_addUserService, null, connection, args);
            }

            @Override
            public int removeUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException {
                return call(TRANSACTION_removeUserService, null, connection, args);
            }

            @Override
            public int startUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException {
                return call(TRANSACTION_startUserService, null, connection, args);
            }
        }
    }
}
