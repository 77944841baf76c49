/*
 * Carries five one-way callbacks, each with one optional Bundle, across Binder. On the calling
 * side, Proxy writes the interface token, a presence flag and the Bundle into a Parcel and sends
 * it with the method's transaction code. On the receiving side, Stub checks the token, reads the
 * Bundle back and calls the matching method of its subclass. Both sides must agree on DESCRIPTOR
 * and on the order of the transaction codes, since the code alone picks the method.
 */
package rikka.fpsmonitor;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface the app hands to the monitor service (AIDL "IFpsMonitorApplication"). Every
 * method is one-way and carries one Bundle.
 */
public interface IStateCallback extends IInterface {

    /** The answer to registerCallback: version "a", config "b", filters "c", shared memory "d"... */
    void onBindResult(Bundle info) throws RemoteException;

    /** The overlay config bundle (27 keys). */
    void onConfigChanged(Bundle config) throws RemoteException;

    /** The record filters: "a" save records, "b" auto-include games, "c" targets, "d" ignores. */
    void onFiltersChanged(Bundle filters) throws RemoteException;

    /** {"a": the code-34 flag}. */
    void onOverlayChanged(Bundle state) throws RemoteException;

    /** Sent after a record was stored or records were deleted. */
    void onSessionEnded(Bundle data) throws RemoteException;

    /**
     * The receiving side subclasses this and implements the five methods; the constructor
     * registers the object under DESCRIPTOR, so queryLocalInterface on it returns the object
     * itself.
     */
    abstract class Stub extends Binder implements IStateCallback {

        static final String DESCRIPTOR = "rikka.fpsmonitor.IFpsMonitorApplication";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION (1) to +4. The range check in
         * onTransact relies on them being contiguous, so a new method must take the next number
         * and the upper bound there must move with it.
         */
        static final int TRANSACTION_onBindResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onConfigChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFiltersChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onOverlayChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onSessionEnded = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's query for the descriptor; answering it lets
            // the caller confirm which interface this binder serves.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1..5 fall through to Binder's default handling, which covers its own
            // system codes and returns false for unknown ones.
            if (code < TRANSACTION_onBindResult || code > TRANSACTION_onSessionEnded) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the parcel was written for another descriptor, before
            // any payload is read.
            data.enforceInterface(DESCRIPTOR);
            // The int written by Proxy.send says whether a Bundle follows: 0 yields null, and any
            // other value reads one.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            switch (code) {
                case TRANSACTION_onBindResult:
                    onBindResult(bundle);
                    break;
                case TRANSACTION_onConfigChanged:
                    onConfigChanged(bundle);
                    break;
                case TRANSACTION_onFiltersChanged:
                    onFiltersChanged(bundle);
                    break;
                case TRANSACTION_onOverlayChanged:
                    onOverlayChanged(bundle);
                    break;
                // Reached only for TRANSACTION_onSessionEnded, since the range check above has
                // already excluded every other code.
                default:
                    onSessionEnded(bundle);
                    break;
            }
            // No reply is written because every call is one-way; returning true tells Binder the
            // code was handled.
            return true;
        }

        public static class Proxy implements IStateCallback {

            public final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * FLAG_ONEWAY makes transact return without waiting for the receiver, so no reply
             * parcel is passed and the receiver's exceptions never come back here. The parcel is
             * recycled in finally even when transact throws.
             */
            private void send(int code, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // Must match DESCRIPTOR exactly, or enforceInterface on the receiving side
                    // rejects the call.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onBindResult(Bundle info) throws RemoteException {
                send(TRANSACTION_onBindResult, info);
            }

            @Override
            public void onConfigChanged(Bundle config) throws RemoteException {
                send(TRANSACTION_onConfigChanged, config);
            }

            @Override
            public void onFiltersChanged(Bundle filters) throws RemoteException {
                send(TRANSACTION_onFiltersChanged, filters);
            }

            @Override
            public void onOverlayChanged(Bundle state) throws RemoteException {
                send(TRANSACTION_onOverlayChanged, state);
            }

            @Override
            public void onSessionEnded(Bundle data) throws RemoteException {
                send(TRANSACTION_onSessionEnded, data);
            }
        }
    }
}
