/*
 * Stand-in for the Shizuku API's application callback interface (the maker's library, not
 * served): the server hands the client its state and permission results through it.
 */
package moe.shizuku.server;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IShizukuApplication extends IInterface {

    String DESCRIPTOR = "moe.shizuku.server.IShizukuApplication";

    void bindApplication(Bundle data) throws RemoteException;

    void dispatchRequestPermissionResult(int requestCode, Bundle data) throws RemoteException;

    /** No marshalling: every binder here is in-process, so asInterface finds the object itself. */
    abstract class Stub extends Binder implements IShizukuApplication {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShizukuApplication asInterface(IBinder binder) {
            return binder == null ? null : (IShizukuApplication) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
