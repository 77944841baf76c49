/*
 * Carries the monitor service's calls across Binder, with Proxy on the caller side and Stub on the
 * service side. A Proxy method writes the interface token and its arguments into a pooled Parcel,
 * calls transact with a fixed code, then reads the exception header and any result from the reply.
 * Stub.onTransact switches on the same code, checks the token, reads the arguments in the same
 * order, calls the implementation and writes the reply. Nullable objects travel as a 1 or 0 marker
 * int followed by the object. asInterface picks the local object or a Proxy, and a once-set
 * process-wide default answers codes the remote rejects.
 */
package rikka.fpsmonitor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SharedMemory;

/**
 * Binder interface of the monitor service. Each method maps to one transaction code in Stub. Only
 * getInstalledApplications, setIncludeAllGames and destroy lack a RemoteException clause, and their
 * proxy versions catch failures themselves.
 */
public interface IFpsMonitorService extends IInterface {

    /**
     * Service-side base class. An implementation extends it and supplies the interface methods,
     * and the Binder framework delivers incoming calls to onTransact, which decodes each one and
     * invokes the matching method on this object.
     */
    public static abstract class Stub extends Binder implements IFpsMonitorService {

        /**
         * Interface token shared by both sides: proxies write it first in each request parcel,
         * onTransact checks it with enforceInterface, and attachInterface and asInterface use it
         * as the key for in-process lookup. Changing it on one side only makes every checked call
         * fail.
         */
        private static final String DESCRIPTOR = "rikka.fpsmonitor.IFpsMonitorService";

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface hand it straight back
         * to callers in the same process, so asInterface can skip parceling for them.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder from a service connection into the interface. A null binder gives null; a
         * binder whose local interface under DESCRIPTOR is an IFpsMonitorService is returned as
         * is, so in-process calls go straight to the implementation; anything else is wrapped in a
         * new Proxy on each call, so two calls with the same binder yield two distinct Proxy
         * objects.
         */
        public static IFpsMonitorService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                return iInterface != null && iInterface instanceof IFpsMonitorService ? (IFpsMonitorService)iInterface : new Stub.Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so handing out this object is what lets a remote
            // process receive it and call into it.
            return this;
        }

        /**
         * Decodes one incoming call. Returning true tells the framework the code was handled. The
         * default branch returns what Binder.onTransact gives, which is false for codes it does
         * not know, and that false is what makes a proxy's transact return false and try the
         * default implementation.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 2: {
                    // enforceInterface reads the token the proxy wrote first and throws
                    // SecurityException when it differs from DESCRIPTOR, so a parcel meant for
                    // another interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    ParceledList<RecordInfo> recordsList = this.getRecords();
                    // The no-exception header must precede the result, because Proxy.getRecords
                    // calls readException first and only then reads the marker int.
                    reply.writeNoException();
                    if (recordsList != null) {
                        reply.writeInt(1);
                        // The return-value flag tells the list it is being written as a reply; the
                        // 1 written just before is the marker the proxy checks before calling the
                        // list creator.
                        recordsList.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        // A null result is sent as the marker 0 alone, which the proxy turns back
                        // into null without reading further.
                        reply.writeInt(0);
                    }

                    return true;
                }

                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // The index is read straight from the parcel and passed through unchanged; any
                    // range check is up to the implementation.
                    SharedMemory sharedMemory = this.getSharedMemory(data.readInt());
                    reply.writeNoException();
                    if (sharedMemory != null) {
                        reply.writeInt(1);
                        // Same marker scheme as the records list: 1, then the SharedMemory written
                        // with the return-value flag.
                        sharedMemory.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // Stays null when the caller passed a null binder, so registerCallback can be
                    // invoked with null.
                    IStateCallback iStateCallback = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // The local lookup uses a descriptor string other than DESCRIPTOR; if it
                        // finds an IStateCallback in this process that object is used directly,
                        // otherwise the binder is wrapped in an IStateCallback proxy.
                        IInterface iInterface = binder.queryLocalInterface("rikka.fpsmonitor.IFpsMonitorApplication");
                        iStateCallback = iInterface != null && iInterface instanceof IStateCallback ? (IStateCallback) iInterface : new IStateCallback.Stub.Proxy(binder);
                    }
                    // The reason int is read only after the binder, matching the proxy's order of
                    // writeStrongBinder then writeInt; reordering either side would shift every
                    // later read.
                    this.registerCallback(iStateCallback, data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans cross as ints: the proxy writes 1 or 0, and any nonzero value read
                    // here counts as true, so a raw 2 would also enable the overlay.
                    this.setOverlayEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setRecordsEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString gives null when the proxy wrote a null package name, and that
                    // null reaches the implementation unchanged.
                    this.setTargetPackage(data.readString());
                    reply.writeNoException();
                    return true;
                }

                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same string handling as setTargetPackage, under code 8.
                    this.setIgnorePackage(data.readString());
                    reply.writeNoException();
                    return true;
                }

                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setIncludeAllGames(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written for this code: the proxy sends it one-way with a null
                    // reply parcel, so the caller does not wait for setMonitoredUids to run.
                    // createIntArray reads the length the proxy wrote and yields null for the -1
                    // that writeIntArray(null) produces; the add flag is then read as a nonzero
                    // test.
                    this.setMonitoredUids(data.createIntArray(), 0 != data.readInt());
                    return true;
                }

                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setExtraTextEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    // Plain boolean setting under code 12; like its neighbours it reads one int,
                    // calls the setter, then writes only the no-exception header.
                    this.setCompatModeEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setFpsEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    // Numeric settings arrive as raw ints and are handed on without range checks;
                    // what the number means is left to the implementation.
                    this.setTextSize(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setHorizontalPadding(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setVerticalPadding(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    // The gravity int passes through as sent under code 17; no mapping happens in
                    // this layer.
                    this.setGravity(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setFrameTimeEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setCpuTemperatureEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setGpuTemperatureEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setBatteryTemperatureEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setSkinTemperatureEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setCpuUsageEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any int, negative values included, is passed through bit for bit under code
                    // 24.
                    this.setTextColor(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setBackgroundEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setBackgroundColor(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setNetworkRxEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setNetworkTxEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    // Code 29 carries a single flag; the decoding is the same 0 != readInt test as
                    // the other boolean settings.
                    this.setHideFromCaptures(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setVoltageEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setPowerEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setFramePowerEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setBatteryPowerEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setShowItemNames(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 35: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setShowOnLockScreen(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 36: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setCurrentEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 37: {
                    data.enforceInterface(DESCRIPTOR);
                    // Code 37 is the highest of the sequential codes; a new sequential call would
                    // need a fresh number here and in the constant list.
                    this.setCpuFrequencyEnabled(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                // 16777115 is the literal value of TRANSACTION_destroy, far above the 2 to 37 and
                // 10001 to 10006 ranges used by the other calls.
                case 16777115: {
                    data.enforceInterface(DESCRIPTOR);
                    this.destroy();
                    reply.writeNoException();
                    return true;
                }

                case 10001: {
                    data.enforceInterface(DESCRIPTOR);
                    // The marker int decides whether a SharedMemory follows; with 0 the
                    // implementation receives null and nothing more is read.
                    SharedMemory sharedMemory = 0 != data.readInt() ? SharedMemory.CREATOR.createFromParcel(data) : null;
                    this.setSharedMemory(sharedMemory);
                    reply.writeNoException();
                    return true;
                }

                case 10002: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt is flags and
                    // the second userId, matching the proxy's write order.
                    ParceledList<PackageInfo> installedPackages = this.getInstalledPackages(data.readInt(), data.readInt());
                    reply.writeNoException();
                    if (installedPackages != null) {
                        reply.writeInt(1);
                        installedPackages.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                case 10003: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads packageName, flags and userId in that order, the same order
                    // Proxy.getPackageInfo writes them.
                    PackageInfo pkgInfo = this.getPackageInfo(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    if (pkgInfo != null) {
                        reply.writeInt(1);
                        pkgInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                case 10004: {
                    data.enforceInterface(DESCRIPTOR);
                    // The implementation's getInstalledApplications declares no RemoteException; a
                    // null list is sent back as marker 0 like the other list results.
                    ParceledList<ApplicationInfo> installedApplications = this.getInstalledApplications(data.readInt(), data.readInt());
                    reply.writeNoException();
                    if (installedApplications != null) {
                        reply.writeInt(1);
                        installedApplications.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                case 10005: {
                    data.enforceInterface(DESCRIPTOR);
                    ApplicationInfo appInfo = this.getApplicationInfo(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    if (appInfo != null) {
                        reply.writeInt(1);
                        appInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                case 10006: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Bundle uses the same 1 or 0 marker and is rebuilt with Bundle.CREATOR
                    // only when the marker is nonzero.
                    Bundle bundle = 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.setConfig(bundle);
                    reply.writeNoException();
                    return true;
                }

                // The framework's descriptor query gets the bare string, with no token check and
                // no exception header, because its caller reads only that string.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                default:
                    // Codes not listed above, code 1 among them, end up here.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side implementation wrapping a remote binder. Its methods marshal their arguments
         * into a Parcel taken from the pool, send it to mRemote and, for two-way calls, decode the
         * reply before recycling both parcels.
         */
        public static final class Proxy implements IFpsMonitorService {

            /**
             * Process-wide fallback shared by all Proxy instances and set through
             * Stub.setDefaultImpl2. A proxy method calls it only when transact returns false,
             * meaning the remote side did not handle the code, and only when it is non-null.
             */
            public static IFpsMonitorService sDefaultImpl;

            /**
             * The remote binder all transactions go to; asBinder returns it, so passing a proxy's
             * binder elsewhere hands on the service binder itself.
             */
            public final IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sends the region behind a marker int, 1 then the object or 0 for null, which
             * onTransact case 10001 reads back with SharedMemory.CREATOR. Flag 0 on writeToParcel
             * marks it as an argument rather than a return value.
             */
            @Override
            public final void setSharedMemory(SharedMemory sharedMemory) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (sharedMemory != null) {
                        data.writeInt(1);
                        sharedMemory.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // transact returns false when the remote did not handle the code; then the
                    // default implementation, if set, receives the same argument and its outcome
                    // replaces the remote call. Without a default, control falls through to
                    // readException on the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSharedMemory, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSharedMemory(sharedMemory);
                        return;
                    }

                    // Rethrows an exception the service side recorded in the reply; a reply
                    // starting with the no-exception header returns normally.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, so they are released on normal
                    // return, on the early default-implementation return and when readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Sends flags then userId under code 10002 and returns null when the reply marker is
             * 0. The list is built inside the try, before finally recycles the reply it is read
             * from, and returned afterwards through result.
             */
            @Override
            public final ParceledList<PackageInfo> getInstalledPackages(int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Object result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    ParceledList<PackageInfo> ex;
                    if (!this.mRemote.transact(Stub.TRANSACTION_getInstalledPackages, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        ex = Stub.getDefaultImpl().getInstalledPackages(flags, userId);
                        return ex;
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        // The CREATOR result is cast from a raw ParceledList; the element type is
                        // whatever the service parceled, and nothing at runtime checks it against
                        // PackageInfo.
                        ex = (ParceledList) ParceledList.CREATOR.createFromParcel(reply);
                    } else {
                        ex = null;
                    }

                    result = ex;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return (ParceledList<PackageInfo>) result;
            }

            /**
             * Same pattern as getInstalledPackages with packageName written first;
             * PackageInfo.CREATOR rebuilds the object when the marker is 1.
             */
            @Override
            public final PackageInfo getPackageInfo(String packageName, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Object result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    PackageInfo ex;
                    if (!this.mRemote.transact(Stub.TRANSACTION_getPackageInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        ex = Stub.getDefaultImpl().getPackageInfo(packageName, flags, userId);
                        return ex;
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        ex = PackageInfo.CREATOR.createFromParcel(reply);
                    } else {
                        ex = null;
                    }

                    result = ex;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return (PackageInfo)result;
            }

            /**
             * Unlike its neighbours it traps RemoteException from transact or readException, so a
             * dead service or a reported exception comes back as null, the same value a 0 marker
             * gives.
             */
            @Override
            public final ParceledList<ApplicationInfo> getInstalledApplications(int flags, int userId) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Object result = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    ParceledList<ApplicationInfo> ex;
                    if (!this.mRemote.transact(Stub.TRANSACTION_getInstalledApplications, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        ex = Stub.getDefaultImpl().getInstalledApplications(flags, userId);
                        return ex;
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        ex = (ParceledList) ParceledList.CREATOR.createFromParcel(reply);
                    } else {
                        ex = null;
                    }

                    result = ex;
                } catch (RemoteException e) {
                    // the interface method declares no RemoteException, a failed call yields null
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return (ParceledList<ApplicationInfo>) result;
            }

            /**
             * Returns from inside the try; the finally still runs afterwards, so the
             * ApplicationInfo is built from the reply before the reply is recycled.
             */
            @Override
            public final ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getApplicationInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        ApplicationInfo ex = Stub.getDefaultImpl().getApplicationInfo(packageName, flags, userId);
                        return ex;
                    } else {
                        reply.readException();
                        ApplicationInfo result = 0 != reply.readInt() ? ApplicationInfo.CREATOR.createFromParcel(reply) : null;
                        return result;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends a Bundle, or marker 0 for null, under code 10006; the service side reads it
             * back with Bundle.CREATOR.
             */
            @Override
            public final void setConfig(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(Stub.TRANSACTION_setConfig, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setConfig(bundle);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * The int goes out as is under code 17; neither side of the transport maps or checks
             * it.
             */
            @Override
            public final void setGravity(int gravity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(gravity);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setGravity, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setGravity(gravity);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 14; the size value is transported unchanged.
             */
            @Override
            public final void setTextSize(int textSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(textSize);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setTextSize, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setTextSize(textSize);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 15; the padding value is transported unchanged.
             */
            @Override
            public final void setHorizontalPadding(int padding) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(padding);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setHorizontalPadding, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setHorizontalPadding(padding);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 16; the padding value is transported unchanged.
             */
            @Override
            public final void setVerticalPadding(int padding) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(padding);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setVerticalPadding, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setVerticalPadding(padding);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Sends the callback's binder, or a null binder when cb is null, followed by reason.
             * The service side turns that binder back into an IStateCallback, so calls it makes on
             * the callback travel back into this process.
             */
            @Override
            public final void registerCallback(IStateCallback cb, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    data.writeInt(reason);
                    if (!this.mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCallback(cb, reason);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 27; true is written as 1 and false as 0, which the stub decodes with a nonzero
             * test.
             */
            @Override
            public final void setNetworkRxEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setNetworkRxEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setNetworkRxEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 12, same one-int encoding.
             */
            @Override
            public final void setCompatModeEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setCompatModeEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setCompatModeEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 28, same one-int encoding.
             */
            @Override
            public final void setNetworkTxEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setNetworkTxEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setNetworkTxEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 29, same one-int encoding.
             */
            @Override
            public final void setHideFromCaptures(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setHideFromCaptures, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setHideFromCaptures(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 30, same one-int encoding.
             */
            @Override
            public final void setVoltageEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setVoltageEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setVoltageEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 31, same one-int encoding.
             */
            @Override
            public final void setPowerEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setPowerEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setPowerEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 32, same one-int encoding.
             */
            @Override
            public final void setFramePowerEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setFramePowerEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setFramePowerEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 33, same one-int encoding.
             */
            @Override
            public final void setBatteryPowerEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setBatteryPowerEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setBatteryPowerEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 37, same one-int encoding.
             */
            @Override
            public final void setCpuFrequencyEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setCpuFrequencyEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setCpuFrequencyEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 35, same one-int encoding.
             */
            @Override
            public final void setShowOnLockScreen(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setShowOnLockScreen, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setShowOnLockScreen(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 36, same one-int encoding.
             */
            @Override
            public final void setCurrentEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setCurrentEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setCurrentEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 34, same one-int encoding.
             */
            @Override
            public final void setShowItemNames(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setShowItemNames, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setShowItemNames(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Declared without RemoteException, so it catches Exception, which also covers
             * exceptions rethrown by readException and runtime ones raised while marshalling; the
             * caller cannot tell whether the setting reached the service.
             */
            @Override
            public final void setIncludeAllGames(boolean enabled) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setIncludeAllGames, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setIncludeAllGames(enabled);
                        return;
                    }

                    reply.readException();
                } catch (Exception e) {
                    // the interface method declares no RemoteException, failures are ignored
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 11, same one-int encoding.
             */
            @Override
            public final void setExtraTextEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setExtraTextEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setExtraTextEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Sent with flag 1, IBinder.FLAG_ONEWAY, and a null reply parcel: transact returns
             * without waiting for the service, nothing is read back, and a failure inside the
             * service is not reported to the caller. Only the request parcel is obtained and
             * recycled because there is no reply.
             */
            @Override
            public final void setMonitoredUids(int[] uids, boolean add) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeIntArray writes the length and then the values; a null array goes out
                    // as length -1 and arrives as null on the service side.
                    data.writeIntArray(uids);
                    data.writeInt(add ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setMonitoredUids, data, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setMonitoredUids(uids, add);
                        return;
                    }
                } finally {
                    data.recycle();
                }

            }

            /**
             * Code 8. writeString accepts null, and the service then receives a null package name.
             */
            @Override
            public final void setIgnorePackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setIgnorePackage, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setIgnorePackage(packageName);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 7, with the same null handling as setIgnorePackage.
             */
            @Override
            public final void setTargetPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setTargetPackage, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setTargetPackage(packageName);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Sends the index under code 3 and rebuilds the SharedMemory with its CREATOR when the
             * marker is 1; the object is created before finally recycles the reply.
             */
            @Override
            public final SharedMemory getSharedMemory(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(index);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getSharedMemory, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        SharedMemory ex = Stub.getDefaultImpl().getSharedMemory(index);
                        return ex;
                    } else {
                        reply.readException();
                        SharedMemory result = 0 != reply.readInt() ? SharedMemory.CREATOR.createFromParcel(reply) : null;
                        return result;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 18, same one-int encoding.
             */
            @Override
            public final void setFrameTimeEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setFrameTimeEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setFrameTimeEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 22, same one-int encoding.
             */
            @Override
            public final void setSkinTemperatureEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSkinTemperatureEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSkinTemperatureEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 23, same one-int encoding.
             */
            @Override
            public final void setCpuUsageEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setCpuUsageEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setCpuUsageEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 19, same one-int encoding.
             */
            @Override
            public final void setCpuTemperatureEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setCpuTemperatureEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setCpuTemperatureEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 20, same one-int encoding.
             */
            @Override
            public final void setGpuTemperatureEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setGpuTemperatureEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setGpuTemperatureEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 21, same one-int encoding.
             */
            @Override
            public final void setBatteryTemperatureEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setBatteryTemperatureEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setBatteryTemperatureEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 24; the int, negative values included, reaches the service bit for bit.
             */
            @Override
            public final void setTextColor(int rate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(rate);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setTextColor, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setTextColor(rate);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 25, same one-int encoding.
             */
            @Override
            public final void setBackgroundEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setBackgroundEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setBackgroundEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 26; the int is carried unchanged.
             */
            @Override
            public final void setBackgroundColor(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(mode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setBackgroundColor, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setBackgroundColor(mode);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 13; the visible flag is written as 1 or 0.
             */
            @Override
            public final void setFpsEnabled(boolean visible) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(visible ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setFpsEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setFpsEnabled(visible);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 6; the powerSaving flag is written as 1 or 0 and reaches the service's
             * setRecordsEnabled.
             */
            @Override
            public final void setRecordsEnabled(boolean powerSaving) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(powerSaving ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setRecordsEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setRecordsEnabled(powerSaving);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 5, same one-int encoding.
             */
            @Override
            public final void setOverlayEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setOverlayEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setOverlayEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Code 2, with nothing after the token. The list is read inside the try, before the
             * reply is recycled, and null comes back when the reply marker is 0.
             */
            @Override
            public final ParceledList<RecordInfo> getRecords() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Object result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    ParceledList<RecordInfo> ex;
                    if (!this.mRemote.transact(Stub.TRANSACTION_getRecords, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        ex = Stub.getDefaultImpl().getRecords();
                        return ex;
                    }

                    reply.readException();
                    if (0 != reply.readInt()) {
                        ex = (ParceledList) ParceledList.CREATOR.createFromParcel(reply);
                    } else {
                        ex = null;
                    }

                    result = ex;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return (ParceledList<RecordInfo>) result;
            }

            /**
             * Uses the high code TRANSACTION_destroy and sends nothing after the token.
             */
            @Override
            public final void destroy() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_destroy, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().destroy();
                        return;
                    }

                    // As in setIncludeAllGames, every failure is swallowed, including an exception
                    // the service reported. The caller gets no sign that destroy was rejected.
                    reply.readException();
                } catch (Exception e) {
                    // the interface method declares no RemoteException, failures are ignored
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }

        /**
         * Codes 10001 to 10006 sit apart from the 2 to 37 block. onTransact repeats these numbers
         * as literal case labels rather than naming the constants, so changing a value here also
         * means changing the matching case.
         */
        static final int TRANSACTION_setSharedMemory = 10001;

        static final int TRANSACTION_getInstalledPackages = 10002;

        static final int TRANSACTION_getPackageInfo = 10003;

        static final int TRANSACTION_getInstalledApplications = 10004;

        static final int TRANSACTION_getApplicationInfo = 10005;

        static final int TRANSACTION_setConfig = 10006;

        /**
         * Sequential codes from 2 to 37; code 1 has no case in onTransact and would reach
         * Binder.onTransact.
         */
        static final int TRANSACTION_getRecords = 2;
        static final int TRANSACTION_getSharedMemory = 3;
        static final int TRANSACTION_registerCallback = 4;
        static final int TRANSACTION_setOverlayEnabled = 5;
        static final int TRANSACTION_setRecordsEnabled = 6;
        static final int TRANSACTION_setTargetPackage = 7;
        static final int TRANSACTION_setIgnorePackage = 8;
        static final int TRANSACTION_setIncludeAllGames = 9;
        static final int TRANSACTION_setMonitoredUids = 10;
        static final int TRANSACTION_setExtraTextEnabled = 11;
        static final int TRANSACTION_setCompatModeEnabled = 12;
        static final int TRANSACTION_setFpsEnabled = 13;
        static final int TRANSACTION_setTextSize = 14;
        static final int TRANSACTION_setHorizontalPadding = 15;
        static final int TRANSACTION_setVerticalPadding = 16;
        static final int TRANSACTION_setGravity = 17;
        static final int TRANSACTION_setFrameTimeEnabled = 18;
        static final int TRANSACTION_setCpuTemperatureEnabled = 19;
        static final int TRANSACTION_setGpuTemperatureEnabled = 20;
        static final int TRANSACTION_setBatteryTemperatureEnabled = 21;
        static final int TRANSACTION_setSkinTemperatureEnabled = 22;
        static final int TRANSACTION_setCpuUsageEnabled = 23;
        static final int TRANSACTION_setTextColor = 24;
        static final int TRANSACTION_setBackgroundEnabled = 25;
        static final int TRANSACTION_setBackgroundColor = 26;
        static final int TRANSACTION_setNetworkRxEnabled = 27;
        static final int TRANSACTION_setNetworkTxEnabled = 28;
        static final int TRANSACTION_setHideFromCaptures = 29;
        static final int TRANSACTION_setVoltageEnabled = 30;
        static final int TRANSACTION_setPowerEnabled = 31;
        static final int TRANSACTION_setFramePowerEnabled = 32;
        static final int TRANSACTION_setBatteryPowerEnabled = 33;
        static final int TRANSACTION_setShowItemNames = 34;
        static final int TRANSACTION_setShowOnLockScreen = 35;
        static final int TRANSACTION_setCurrentEnabled = 36;
        static final int TRANSACTION_setCpuFrequencyEnabled = 37;
        /**
         * IBinder.LAST_CALL_TRANSACTION is 0x00ffffff, which is 16777215, so this evaluates to
         * 16777115, still inside the range of user call codes.
         */
        static final int TRANSACTION_destroy = (android.os.IBinder.LAST_CALL_TRANSACTION - 100);

        /**
         * Installs the fallback once per process: a null impl returns false and leaves the slot
         * empty, a first non-null impl is stored and returns true, and any call after a successful
         * one throws IllegalStateException, even with null.
         */
        public static boolean setDefaultImpl2(IFpsMonitorService impl) {
            if (Stub.Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Stub.Proxy.sDefaultImpl = impl;
                    return true;
                } else {
                    return false;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
        }

        /**
         * Read on the proxy methods' fallback path; returns null until setDefaultImpl2 has
         * succeeded.
         */
        public static IFpsMonitorService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Null is allowed and travels as marker 0.
     */
    void setSharedMemory(SharedMemory sharedMemory) throws RemoteException;

    /**
     * flags and userId are passed through to the implementation without interpretation in this
     * layer.
     */
    ParceledList<PackageInfo> getInstalledPackages(int flags, int userId) throws RemoteException;

    PackageInfo getPackageInfo(String packageName, int flags, int userId) throws RemoteException;

    ParceledList<ApplicationInfo> getInstalledApplications(int flags, int userId);

    ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) throws RemoteException;

    void setConfig(Bundle bundle) throws RemoteException;

    void setGravity(int gravity) throws RemoteException;

    void setTextSize(int textSize) throws RemoteException;

    void setHorizontalPadding(int padding) throws RemoteException;

    void setVerticalPadding(int padding) throws RemoteException;

    /**
     * cb may be null and then reaches the implementation as null.
     */
    void registerCallback(IStateCallback cb, int reason) throws RemoteException;

    void setNetworkRxEnabled(boolean enabled) throws RemoteException;

    void setCompatModeEnabled(boolean enabled) throws RemoteException;

    void setNetworkTxEnabled(boolean enabled) throws RemoteException;

    void setHideFromCaptures(boolean enabled) throws RemoteException;

    void setVoltageEnabled(boolean enabled) throws RemoteException;

    void setPowerEnabled(boolean enabled) throws RemoteException;

    void setFramePowerEnabled(boolean enabled) throws RemoteException;

    void setBatteryPowerEnabled(boolean enabled) throws RemoteException;

    void setCpuFrequencyEnabled(boolean enabled) throws RemoteException;

    void setShowOnLockScreen(boolean enabled) throws RemoteException;

    void setCurrentEnabled(boolean enabled) throws RemoteException;

    void setShowItemNames(boolean enabled) throws RemoteException;

    void setIncludeAllGames(boolean enabled);

    void setExtraTextEnabled(boolean enabled) throws RemoteException;

    /**
     * Through Proxy this call is one-way: it returns without waiting for the service and reports
     * no service-side failure; add travels as a 1 or 0 int.
     */
    void setMonitoredUids(int[] uids, boolean add) throws RemoteException;

    void setIgnorePackage(String packageName) throws RemoteException;

    void setTargetPackage(String packageName) throws RemoteException;

    /**
     * The index is passed through unchecked by the transport.
     */
    SharedMemory getSharedMemory(int index) throws RemoteException;

    void setFrameTimeEnabled(boolean enabled) throws RemoteException;

    void setSkinTemperatureEnabled(boolean enabled) throws RemoteException;

    void setCpuUsageEnabled(boolean enabled) throws RemoteException;

    void setCpuTemperatureEnabled(boolean enabled) throws RemoteException;

    void setGpuTemperatureEnabled(boolean enabled) throws RemoteException;

    void setBatteryTemperatureEnabled(boolean enabled) throws RemoteException;

    void setTextColor(int rate) throws RemoteException;

    void setBackgroundEnabled(boolean enabled) throws RemoteException;

    void setBackgroundColor(int mode) throws RemoteException;

    void setFpsEnabled(boolean visible) throws RemoteException;

    void setRecordsEnabled(boolean powerSaving) throws RemoteException;

    void setOverlayEnabled(boolean enabled) throws RemoteException;

    /**
     * May return null, which the stub encodes as marker 0.
     */
    ParceledList<RecordInfo> getRecords() throws RemoteException;

    /**
     * Through Proxy, failures of this call are swallowed; when asInterface returned the local
     * Stub, the implementation's own exceptions reach the caller directly.
     */
    void destroy();
}
