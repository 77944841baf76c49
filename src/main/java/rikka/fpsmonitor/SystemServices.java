package rikka.fpsmonitor;

import android.app.ActivityThread;
import android.app.IActivityTaskManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.IPackageManager;
import android.os.IBatteryPropertiesRegistrar;

import java.util.function.Supplier;

/**
 * The system services the privileged service talks to, looked up lazily through ServiceManager
 * (ServiceBinder looks again after the remote process died). get() gives null while a service is
 * not registered.
 */
public final class SystemServices {

    public static final Supplier<IActivityTaskManager> taskManager =
            new ServiceBinder<IActivityTaskManager>("activity_task", IActivityTaskManager.Stub::asInterface)::getService;

    public static final Supplier<IPackageManager> packageManager =
            new ServiceBinder<IPackageManager>("package", IPackageManager.Stub::asInterface)::getService;

    public static final Supplier<IBatteryPropertiesRegistrar> batteryProps =
            new ServiceBinder<IBatteryPropertiesRegistrar>("batteryproperties", IBatteryPropertiesRegistrar.Stub::asInterface)::getService;

    public static final Supplier<KeyguardManager> keyguardManager =
            () -> {
                Context context = ActivityThread.currentActivityThread().getSystemContext();
                return context.getSystemService(KeyguardManager.class);
            };

    /** Turns a raw binder into its service interface, as ServiceBinder's factories do. */
    public interface BinderConverter extends ServiceBinder.Factory<Object> {
    }

    private SystemServices() {
    }
}
