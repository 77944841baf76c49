/*
 * Sets up process-wide state when the application starts: it loads the native library, declares
 * lazily built network, billing and Room database objects, and in onCreate wires the Shizuku
 * client listeners, the encrypted preferences and the AppState singleton. onCreate keeps a fixed
 * order: InstallIdStore.prefs is assigned before the key-value store and the listeners read
 * preferences, and AppState is filled before it is refreshed, observed or used by the daily
 * refresh. The daily refresh runs as a main-thread coroutine. setListeners then hooks the overlay
 * and preference listeners into FpsMonitorManager and the shared preferences.
 */
package rikka.fpsmonitor

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.Log
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.MutableLiveData
import androidx.room.DatabaseConfiguration
import androidx.room.MultiInstanceInvalidationService
import androidx.room.RoomDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.google.gson.Gson
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rikka.fpsmonitor.app.FpsMonitorDatabase
import rikka.fpsmonitor.util.EncryptedSharedPreferences

class FpsMonitorApplication : Application() {

    init {
        // Runs when the Application object is constructed, before the property initializers below
        // and before onCreate, so native methods are usable from every later step. A missing
        // library fails construction.
        System.loadLibrary("fpsmonitor")
    }

    @JvmField
    val repositoryLazy: Lazy<BillingApi> = lazy(RepositoryProvider)

    /**
     * Built on first access from device-protected storage, which is readable before the user
     * unlocks the device. A missing own package becomes a RuntimeException, and Kotlin's lazy then
     * leaves the value unset and retries on the next access.
     */
    private val apiFactory: Lazy<FpsMonitorApi> = lazy {
        val context: Context = createDeviceProtectedStorageContext()
        val packageName: String = this.packageName
        try {
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            val versionCode = packageInfo.longVersionCode.toString()
            val versionName = packageInfo.versionName
            val cacheDirectory = File(context.cacheDir, "api")
            val diskCache =
                Cache(cacheDirectory, 10L * 1024 * 1024)
            var certificate: X509Certificate? = null
            try {
                val certificateFactory = CertificateFactory.getInstance("X.509")
                // use closes the stream even if parsing throws. A CertificateException or
                // IOException is only printed and leaves certificate null, which selects the other
                // endpoint and the platform's default TLS settings.
                certificate = ByteArrayInputStream(CertificateBytes.bytes).use { inputStream -> certificateFactory.generateCertificate(inputStream) as X509Certificate }
            } catch (e: CertificateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val builder = OkHttpClient.Builder().apply {
                cache(diskCache)
                // Added to every client and before the conditional RetryInterceptor, so it comes
                // first among the application interceptors.
                addInterceptor(DeviceHeaderInterceptor(SingletonObject.INSTANCE))
            }
            // The secure endpoint is only used when the bundled certificate could be loaded
            if (certificate != null) {
                val certificatesBuilder = HandshakeCertificates.Builder()
                // Only this certificate is added, so the client trusts only server chains that
                // verify against it, and ApiHostnameVerifier replaces the default hostname check.
                certificatesBuilder.addTrustedCertificate(certificate)
                val trustedCertificates = certificatesBuilder.build()
                builder.sslSocketFactory(trustedCertificates.sslSocketFactory(), trustedCertificates.trustManager)
                builder.hostnameVerifier(ApiHostnameVerifier())
                builder.addInterceptor(RetryInterceptor())
            }
            Retrofit.Builder()
                .apply { addConverterFactory(GsonConverterFactory.create(Gson())) }
                .baseUrl(Singleton.baseUrl(if (certificate != null) "https://api-secure.service.example/" else "https://api.service.example/"))
                .apply { client(builder.build()) }
                .build()
                .create(FpsMonitorApi::class.java)
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException(e)
        }
    }

    @JvmField
    val databaseLazy: Lazy<FpsMonitorDatabase> = lazy {
        // The database file is created under device-protected storage as well.
        val context: Context = createDeviceProtectedStorageContext()
        if ("database.db".isBlank()) {
            throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
        }
        val callbacks = ArrayList<RoomDatabase.Callback>()
        val migrationContainer = RoomDatabase.MigrationContainer()
        val migrationsNotRequiredFrom = LinkedHashSet<Int>()
        val invalidationServiceIntent = Intent(context, MultiInstanceInvalidationService::class.java)
        val ioExecutor = ArchTaskExecutor.getIOThreadExecutor()
        val openHelperFactory = FrameworkSQLiteOpenHelperFactory()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Write-ahead logging is skipped on low-RAM devices
        val journalMode = if (activityManager != null && !activityManager.isLowRamDevice) RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING else RoomDatabase.JournalMode.TRUNCATE
        val configuration = DatabaseConfiguration(
            context, "database.db", openHelperFactory, migrationContainer, callbacks, true,
            journalMode, ioExecutor, ioExecutor, true, true, true,
            migrationsNotRequiredFrom
        )

        val fullPackage = FpsMonitorDatabase::class.java.getPackage().name
        val className = FpsMonitorDatabase::class.java.canonicalName
        // With the imported rikka.fpsmonitor.app.FpsMonitorDatabase, fullPackage is
        // rikka.fpsmonitor.app, the substring is FpsMonitorDatabase, and the result is
        // FpsMonitorDatabase_Impl. A nested class Outer.Db would become Outer_Db_Impl.
        val implClassName = (if (fullPackage.isEmpty()) className else className.substring(fullPackage.length + 1)).replace(
            '.',
            '_') + "_Impl"
        val instance: Any = try {
            // The generated class is loaded by name with the database class's own loader, so it
            // must exist under exactly this name. Each failure is rethrown as a RuntimeException
            // out of the lazy.
            Class.forName(if (fullPackage.isEmpty()) implClassName else "$fullPackage.$implClassName",
                true,
                FpsMonitorDatabase::class.java.classLoader)
                .newInstance()
        } catch (e: ClassNotFoundException) {
            throw RuntimeException("Cannot find implementation for " + FpsMonitorDatabase::class.java.canonicalName + ". " + implClassName + " does not exist")
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot access the constructor " + FpsMonitorDatabase::class.java + ".canonicalName")
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to create an instance of " + FpsMonitorDatabase::class.java + ".canonicalName")
        }
        val database = instance as RoomDatabase
        // init runs before the instance is returned, so callers always receive a configured
        // database.
        database.init(configuration)
        database as FpsMonitorDatabase
    }

    override fun onCreate() {
        super.onCreate()
        // The package name is given to ShizukuClient before its ready and death listeners are
        // registered below.
        ShizukuClient.initPackage(packageName)
        val exemptionPrefixes = HiddenApis.exemptionPrefixes
        // "L" is appended to the existing prefixes. Every class type signature begins with L, so
        // this prefix matches all classes.
        exemptionPrefixes.addAll(listOf("L"))
        HiddenApis.setExemptions(exemptionPrefixes.toTypedArray())
        ShizukuClient.addOnReadyListener(BinderReceivedListener())
        val binderDeadListener = BinderDeadListener()
        synchronized(ShizukuClient.readyListeners) {
            ShizukuClient.deathListeners.add(ShizukuClient.ListenerHolder<Any>(binderDeadListener))
        }
        val sharedPreferences = createDeviceProtectedStorageContext().getSharedPreferences("local", Context.MODE_PRIVATE)
        // This must be assigned before the InstallIdStore.getPreferences() calls below and in
        // setListeners. It wraps the device-protected "local" preferences file.
        InstallIdStore.prefs = EncryptedSharedPreferences(sharedPreferences)
        // Forces repositoryLazy here, so AppState.prefs receives a built BillingApi.
        val billingApi = repositoryLazy.value
        val storage = KeyValueStore(InstallIdStore.getPreferences())
        val billingHelper = ComponentHolder.billingHelper.value
        val dataStore = ComponentHolder.dataStore.value
        val configStore = ComponentHolder.configStore.value
        run {
            // Resolve the launcher icon color from the light theme
            val configuration = Configuration(resources.configuration)
            // Clearing UI_MODE_NIGHT_MASK and then OR-ing in UI_MODE_NIGHT_NO replaces only the
            // night bits and keeps the UI mode type. Working on a copy leaves
            // resources.configuration unchanged.
            configuration.uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
            configuration.uiMode = configuration.uiMode or Configuration.UI_MODE_NIGHT_NO
            val themedContext = createConfigurationContext(configuration)
            themedContext.theme.applyStyle(R.style.Theme_FPSMonitor_Light, true)
            val iconColor = themedContext.getColor(R.color.launcher_icon_background)
            AppState.application = this
            AppState.prefs = billingApi
            AppState.storage = storage
            AppState.billingHelper = billingHelper
            AppState.billing = dataStore
            AppState.config = configStore
            AppState.iconColor = iconColor
            AppState.iconRes = R.drawable.ic_system_icon
            // DailyRefresher walks monitorItems in this order: billing helper, then data store,
            // then config store.
            AppState.monitorItems = arrayOf(billingHelper, dataStore, configStore)
            // Runs only after every AppState field above has been set.
            AppState.refreshState(true, false)
        }
        @Suppress("UNCHECKED_CAST")
        (AppState.firstRunTime.value as MutableLiveData<Long>).observeForever(FirstRunObserver)
        @Suppress("UNCHECKED_CAST")
        (AppState.cachedTime.value as MutableLiveData<Long>).observeForever(CachedTimeObserver)
        @Suppress("UNCHECKED_CAST")
        (AppState.cachedFlag.value as MutableLiveData<Boolean>).observeForever(CachedFlagObserver)
        Reporter.sink = DefaultReporter.instance
        FpsMonitorManager.trialEndedText = getString(R.string.overlay_trial_ended)
        // Dispatchers.Main posts the block, so the refresh starts after onCreate and setListeners
        // have returned. It relies on AppState.storage and monitorItems, which are set above.
        GlobalScope.launch(Dispatchers.Main + ErrorHandlers.handler) { DailyRefresher.runDailyRefresh(this@FpsMonitorApplication) }
        setListeners()
    }

    @JvmField
    val preferenceListener: PreferenceListener = PreferenceListener()

    private fun setListeners() {
        // A single OverlayBridge is shared by the show and ready listeners.
        val overlayBridge = OverlayBridge(this@FpsMonitorApplication)
        FpsMonitorManager.addShowListener(OverlayListener(overlayBridge, this@FpsMonitorApplication))
        FpsMonitorManager.addReadyListener(ReadyListener(overlayBridge, this@FpsMonitorApplication), false)
        InstallIdStore.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    /** Whether this is the app's main process (not the privileged service's). */
    fun isMainProcess(): Boolean = getProcessName() == packageName

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
