/*
 * Static client for the Shizuku service. onBinderChanged takes a new binder, links a death
 * recipient to it, wraps it as an IShizukuService and attaches this package through raw binder
 * transactions. Losing the binder clears that state and notifies the death listeners. Listeners
 * run directly when already on the main thread; otherwise they are posted to their holder's
 * handler or to the main handler. startUserService goes through the cached service and caches the
 * server API version on first use. All state is static and shared, and requireService throws until
 * a binder has arrived.
 */
package rikka.fpsmonitor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;

import moe.shizuku.server.IShizukuService;

public final class ShizukuClient {
  public static final ShizukuApplicationStub noOpCallback;
  public static final BinderDeathListener deathRecipient;
  public static boolean checked;
  public static boolean unsupported;
  public static boolean ready;
  /**
   * -1 means the version has not been fetched yet. It is reset to -1 when the binder is lost.
   */
  public static int apiVersion = -1;
  public static IBinder binder;
  public static IShizukuService service;
  public static boolean attached;
  /**
   * Besides holding the ready listeners, this list is the lock for both the ready and the death
   * broadcasts.
   */
  public static final ArrayList readyListeners;
  public static final ArrayList deathListeners;
  public static final ArrayList pendingListeners;
  public static final ArrayList stateListeners = new ArrayList();
  public static String packageName;
  /**
   * Main-looper handler used to hop listener calls onto the main thread.
   */
  public static final Handler mainHandler;

  /**
   * When the client is already ready, the listener runs at once on the main thread, or is posted
   * there from another thread. In both cases it is also stored, so a later notifyReady calls it
   * again.
   */
  public static void addOnReadyListener(ReadyListener listener) {
    Objects.requireNonNull(listener);
    if (ready) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        listener.onReady();
      } else {
        mainHandler.post(new SwitchRunnable(7, listener));
      }
    }
    synchronized (readyListeners) {
      // The single-argument holder has a null handler, so notifyReady dispatches this listener on
      // the main thread.
      readyListeners.add(new ListenerHolder(listener));
    }
  }

  /**
   * Older attach transaction, code 14. It writes the interface token, the no-op callback binder
   * and the package name. readException rethrows any exception the server reported, and the
   * boolean from transact is returned. The finally block recycles both parcels even when transact
   * throws.
   */
  public static boolean attachApplication(IBinder binder, String packageName)
      throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
      data.writeStrongBinder(noOpCallback);
      data.writeString(packageName);
      boolean result = binder.transact(14, data, reply, 0);
      reply.readException();
      return result;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Newer attach transaction, code 18. It sends a Bundle carrying API version 13 and the package
   * name. The 1 written before the bundle marks a non-null parcelable, following the AIDL
   * convention.
   */
  public static boolean attachClient(IBinder binder, String packageName) throws RemoteException {
    Bundle bundle = new Bundle();
    bundle.putInt("shizuku:attach-api-version", 13);
    bundle.putString("shizuku:attach-package-name", packageName);
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
      data.writeStrongBinder(noOpCallback);
      data.writeInt(1);
      bundle.writeToParcel(data, 0);
      boolean result = binder.transact(18, data, reply, 0);
      reply.readException();
      return result;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Receiving the same binder again is a no-op. A null binder means the connection is gone. Any
   * other value replaces the current binder and triggers an attach.
   */
  public static void onBinderChanged(IBinder newBinder, String packageName) {
    IBinder previous = binder;
    if (previous == newBinder) {
      return;
    }
    if (newBinder == null) {
      binder = null;
      service = null;
      apiVersion = -1;
      // Death listeners are walked while the readyListeners lock is held. Each one goes to its own
      // handler, runs directly on the main thread, or is posted to mainHandler.
      synchronized (readyListeners) {
        ArrayList list = deathListeners;
        int index = 0;
        int size = list.size();
        while (index < size) {
          ListenerHolder holder = (ListenerHolder) deathListeners.get(index);
          if (holder.handler != null) {
            Handler handler = holder.handler;
            DeathListener listener = (DeathListener) holder.value;
            Objects.requireNonNull(listener);
            handler.post(new SwitchRunnable(8, listener));
          } else if (Looper.myLooper() == Looper.getMainLooper()) {
            ((DeathListener) holder.value).onDead();
          } else {
            Handler handler = mainHandler;
            DeathListener listener = (DeathListener) holder.value;
            Objects.requireNonNull(listener);
            handler.post(new SwitchRunnable(8, listener));
          }
          index++;
        }
      }
    } else {
      // Unlinking from the previous binder stops that binder's death from reaching the shared
      // recipient.
      if (previous != null) {
        previous.unlinkToDeath(deathRecipient, 0);
      }
      binder = newBinder;
      // In the same process queryLocalInterface returns the service object itself. Across
      // processes a Stub.Proxy wraps the binder.
      IInterface iface = newBinder.queryLocalInterface("moe.shizuku.server.IShizukuService");
      if (iface != null && iface instanceof IShizukuService) {
        service = (IShizukuService) iface;
      } else {
        service = new IShizukuService.Stub.Proxy(newBinder);
      }
      // A failed linkToDeath, for example on a binder that is already dead, is logged and
      // otherwise ignored.
      try {
        binder.linkToDeath(deathRecipient, 0);
      } catch (Throwable t) {
        Log.i("ShizukuApplication", "attachApplication");
      }

      try {
        // If the newer transaction is not handled, the older one is tried. If both report false,
        // unsupported is set. A thrown exception is logged, leaving unsupported unchanged.
        boolean attached = attachClient(binder, packageName);
        if (!attached) {
          // Fall back to the older attach transaction
          attached = attachApplication(binder, packageName);
          if (!attached) {
            unsupported = true;
          }
        }
        Log.i("ShizukuApplication", "attachApplication");
      } catch (Throwable t) {
        Log.w("ShizukuApplication", Log.getStackTraceString(t));
      }
      // Ready listeners are notified here only when the client has been marked unsupported.
      if (unsupported) {
        ready = true;
        notifyReady();
      }
    }
  }

  /**
   * Registers the optional connection on the cached record. It then asks the service to start the
   * user service with the no-create flag set. RemoteException is rethrown unchecked, and
   * requireService throws IllegalStateException when no binder is held.
   */
  public static int startUserService(UserServiceArgs args, ServiceConnection link) {
    UserServiceRecord record = ComponentCache.getOrCreate(args);
    if (link != null) record.links.add(link);

    int startResult;
    try {
      Bundle serviceArgs = UserServiceArgs.toBundle(args);
      serviceArgs.putBoolean("shizuku:user-service-arg-no-create", true);
      IShizukuService service = requireService();
      startResult = service.startUserService(record, serviceArgs);
    } catch (RemoteException remoteException) {
      throw new RuntimeException(remoteException);
    }

    // Unless unsupported, the server version is fetched once and cached. A SecurityException
    // leaves it at -1, and the -1 is not cached. Only a version of 13 or more returns the raw
    // result; otherwise any non-zero result becomes -1, so a version-12 server answering 5 gives
    // -1.
    boolean supported = false;
    if (!unsupported) {
      int api = apiVersion;
      if (api == -1) {
        try {
          IShizukuService service = requireService();
          api = service.getVersion();
          apiVersion = api;
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        } catch (SecurityException e) {
          api = -1;
        }
      }
      if (api >= 13) {
        supported = true;
      }
    }

    if (supported) {
      return startResult;
    }
    if (startResult == 0) return 0;
    return -1;
  }

  /** Remembers the app's package name for attaching to the server. */
  public static void initPackage(String packageName) {
    ShizukuClient.packageName = packageName;
  }

  /**
   * Throws IllegalStateException until onBinderChanged has stored a service.
   */
  public static IShizukuService requireService() {
    IShizukuService service = ShizukuClient.service;
    if (service == null) {
      throw new IllegalStateException("binder haven't been received");
    }
    return service;
  }

  /**
   * Each stored ready listener is run on the main thread or posted to a handler, using the same
   * rule as the death broadcast. The ready flag is set only after every listener has been
   * dispatched.
   */
  public static void notifyReady() {
    synchronized (readyListeners) {
      ArrayList list = readyListeners;
      int index = 0;
      int size = list.size();
      while (index < size) {
        ListenerHolder holder = (ListenerHolder) list.get(index);
        if (holder.handler != null) {
          Handler h = holder.handler;
          ReadyListener t = (ReadyListener) holder.value;
          Objects.requireNonNull(t);
          h.post(new SwitchRunnable(7, t));
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
          ((ReadyListener) holder.value).onReady();
        } else {
          Handler h = mainHandler;
          ReadyListener t = (ReadyListener) holder.value;
          Objects.requireNonNull(t);
          h.post(new SwitchRunnable(7, t));
        }
        index++;
      }
    }
    ready = true;
  }

  static {
    checked = false;
    ready = false;
    unsupported = false;
    // Empty binder stub sent as the client's callback in both attach transactions.
    noOpCallback = new ShizukuApplicationStub() {};
    deathRecipient = new BinderDeathListener();
    readyListeners = new ArrayList();
    deathListeners = new ArrayList();
    pendingListeners = new ArrayList();
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public interface DeathListener {
    void onDead();
  }

  public interface ReadyListener {
    void onReady();
  }

  public interface StateListener {
    void onState(int state, int errorCode);
  }

  /**
   * Pairs a listener with an optional handler. Equality and hashing use both fields, so two
   * holders of the same listener with null handlers are equal.
   */
  public static final class ListenerHolder<T> {
    public final T value;
    public final Handler handler;

    public ListenerHolder(Object value) {
      this.value = (T) value;
      this.handler = null;
    }

    /** Always throws; not meant to be called. */
    public ListenerHolder() {
      throw null;
    }

    @Override
    public final boolean equals(Object that) {
      if (this == that) return true;
      if (that == null || this.getClass() != that.getClass()) return false;
      ListenerHolder holder = (ListenerHolder) that;
      if (!Objects.equals(value, holder.value) || !Objects.equals(handler, holder.handler)) {
        return false;
      }
      return true;
    }

    @Override
    public final int hashCode() {
      return Objects.hash(value, handler);
    }
  }

  /**
   * Arguments for starting a user service. Defaults are not debuggable, version code 1, and daemon
   * enabled.
   */
  public static final class UserServiceArgs {
    public final ComponentName component;
    public boolean debuggable;
    public int versionCode;
    public boolean daemon;
    public String processNameSuffix;
    public String tag;

    public UserServiceArgs(ComponentName component) {
      this.debuggable = false;
      this.versionCode = 1;
      this.daemon = true;
      this.component = component;
    }

    /**
     * The 32-bit flag is always written as false. A null processNameSuffix throws
     * NullPointerException with the given message. The tag key is omitted entirely when tag is
     * null.
     */
    public static Bundle toBundle(UserServiceArgs args) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("shizuku:user-service-arg-component", args.component);
      bundle.putBoolean("shizuku:user-service-arg-debuggable", args.debuggable);
      bundle.putInt("shizuku:user-service-arg-version-code", args.versionCode);
      bundle.putBoolean("shizuku:user-service-arg-daemon", args.daemon);
      bundle.putBoolean("shizuku:user-service-arg-use-32-bit-app-process", false);
      bundle.putString(
          "shizuku:user-service-arg-process-name",
          Objects.requireNonNull(args.processNameSuffix, "process name suffix must not be null"));
      if (args.tag != null) {
        bundle.putString("shizuku:user-service-arg-tag", args.tag);
      }
      return bundle;
    }
  }
}
