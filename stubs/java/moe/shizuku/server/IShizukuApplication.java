/*
 * Stand-in for the Shizuku API's application callback interface (the maker's library, not
 * served): the server hands the client its state and permission results through it.
 */
package moe.shizuku.server;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShizukuApplication extends IInterface {

    String DESCRIPTOR = "moe.shizuku.server.IShizukuApplication";

    void bindApplication(Bundle data) throws RemoteException;

    void dispatchRequestPermissionResult(int requestCode, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IShizukuApplication {
        static final int TRANSACTION_bindApplication = 1;
        static final int TRANSACTION_dispatchRequestPermissionResult = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShizukuApplication asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IShizukuApplication ? (IShizukuApplication) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_bindApplication:
                    data.enforceInterface(DESCRIPTOR);
                    bindApplication(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_dispatchRequestPermissionResult:
                    data.enforceInterface(DESCRIPTOR);
                    int requestCode = data.readInt();
                    dispatchRequestPermissionResult(requestCode, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements IShizukuApplication {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void bindApplication(Bundle bundle) throws RemoteException {
                oneway(TRANSACTION_bindApplication, null, bundle);
            }

            @Override
            public void dispatchRequestPermissionResult(int requestCode, Bundle bundle) throws RemoteException {
                oneway(TRANSACTION_dispatchRequestPermissionResult, requestCode, bundle);
            }

            private void oneway(int code, Integer value, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (value != null) data.writeInt(value);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
