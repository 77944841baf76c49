package rikka.fpsmonitor

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.Log
import androidx.room.MultiInstanceInvalidationService
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.ArrayDeque
import java.util.BitSet
import java.util.TreeMap
import rikka.fpsmonitor.app.FpsMonitorDatabase
import rikka.fpsmonitor.util.EncryptedSharedPreferences

class FpsMonitorApplication : Application() {

    init {
        System.loadLibrary("fpsmonitor")
    }

    @JvmField
    val repositoryLazy: Lazy<BillingApi> = lazy(RepositoryProvider)

    private val apiFactory: Lazy<FpsMonitorApi> = lazy {
        // Device-protected storage can be read before the user unlocks the device after a reboot,
        // so the client can be built in direct-boot mode.
        val context: Context = createDeviceProtectedStorageContext()
        val packageName: String = this.packageName
        try {
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            val versionCode = packageInfo.longVersionCode.toString()
            val versionName = packageInfo.versionName
            val cacheDirectory = File(context.cacheDir, "api")
            val diskCache =
                DiskCache(directory = cacheDirectory)
            var certificate: X509Certificate? = null
            try {
                val certificateFactory = CertificateFactory.getInstance("X.509")
                // If parsing fails, certificate stays null and the client falls back to the plain
                // endpoint without the pinned trust setup below.
                certificate = ByteArrayInputStream(CertificateBytes.bytes).use { inputStream -> certificateFactory.generateCertificate(inputStream) as X509Certificate }
            } catch (e: CertificateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val builder = HttpClientConfig.Builder().apply {
                cache = diskCache
                interceptors.add(AppInterceptor(this@FpsMonitorApplication))
                interceptors.add(
                    HeaderInterceptor(
                        packageName, versionName, versionCode))
            }
            // The secure endpoint is only used when the bundled certificate could be loaded
            if (certificate != null) {
                val certificatesBuilder = TrustedCertificates.Builder()
                certificatesBuilder.certificates.add(certificate)
                val trustedCertificates = certificatesBuilder.build()
                // The socket factory and trust manager come from the bundled certificate alone, so
                // only servers chaining to it are accepted.
                builder.sslSocketFactory(trustedCertificates.sslSocketFactory(), trustedCertificates.trustManager)
                builder.hostnameVerifier = ApiHostnameVerifier()
                builder.interceptors.add(RetryInterceptor())
            }
            Retrofit.Builder()
                .apply { converterFactories.add(GsonConverter(Gson())) }
                .baseUrl(if (certificate != null) "https://api-secure.service.example/" else "https://api.service.example/")
                .apply { callFactory = HttpClientConfig(builder) }
                .build()
                .create(FpsMonitorApi::class.java)
        } catch (e: PackageManager.NameNotFoundException) {
            // Looking up this app's own package is not expected to fail; rethrowing unchecked
            // makes the lazy initializer fail instead of returning no client.
            throw RuntimeException(e)
        }
    }

    @JvmField
    val databaseLazy: Lazy<FpsMonitorDatabase> = lazy {
        val context: Context = createDeviceProtectedStorageContext()
        if ("database.db".isBlank()) {
            throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
        }
        val callbacks = ArrayList<Any>()
        val typeConverters = ArrayList<Any>()
        val autoMigrationSpecs = ArrayList<Any>()
        val migrationContainer = RoomDatabase.MigrationContainer()
        val migrationsNotRequiredFrom = LinkedHashSet<Int>()
        val invalidationServiceIntent = Intent(context, MultiInstanceInvalidationService::class.java)
        val ioExecutor = TaskExecutors.ioExecutor
        val openHelperFactory = FrameworkSQLiteOpenHelperFactory()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Journal mode 3 turns on write-ahead logging, which is skipped on low-RAM devices
        val journalMode = if (activityManager != null && !activityManager.isLowRamDevice) 3 else 2
        val configuration = DatabaseConfiguration(
            context, "database.db", openHelperFactory, migrationContainer, callbacks, true,
            journalMode, ioExecutor, ioExecutor, invalidationServiceIntent, true, true,
            migrationsNotRequiredFrom, typeConverters, autoMigrationSpecs
        )

        val fullPackage = FpsMonitorDatabase::class.java.getPackage().name
        val className = FpsMonitorDatabase::class.java.canonicalName
        // For rikka.fpsmonitor.app.FpsMonitorDatabase this yields "FpsMonitorDatabase_Impl"; a
        // nested Outer.Inner would become "Outer_Inner_Impl".
        val implClassName = (if (fullPackage.isEmpty()) className else className.substring(fullPackage.length + 1)).replace(
            '.',
            '_') + "_Impl"
        val instance: Any = try {
            // The generated implementation class is loaded by name, so renaming or moving
            // FpsMonitorDatabase changes the class looked up here.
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
        database.openHelper = database.createOpenHelper(configuration)

        val usedAutoMigrationSpecs = BitSet()
        // Each required spec is matched against the configured instances from the last index down,
        // so a later-registered instance wins; the BitSet records which ones were claimed.
        for (spec in database.getRequiredAutoMigrationSpecs()) {
            var foundIndex = -1
            for (index in configuration.autoMigrationSpecs.indices.reversed()) {
                if (spec.isAssignableFrom(configuration.autoMigrationSpecs[index].javaClass)) {
                    usedAutoMigrationSpecs.set(index)
                    foundIndex = index
                    break
                }
            }
            if (foundIndex < 0) {
                throw IllegalArgumentException("A required auto migration spec (" + spec.canonicalName + ") is missing in the database configuration.")
            }
            database.autoMigrationSpecs[spec] = configuration.autoMigrationSpecs[foundIndex]
        }
        // Any configured spec that no required spec claimed is rejected. The spec list passed to
        // the configuration above starts empty.
        for (index in configuration.autoMigrationSpecs.indices.reversed()) {
            if (!usedAutoMigrationSpecs.get(index)) {
                throw IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
            }
        }

        for (migration in database.getAutoMigrations()) {
            val migrations = configuration.migrationContainer.migrations
            val alreadyAdded = if (migrations.containsKey(0)) {
                (migrations[0] ?: emptyMap()).containsKey(0)
            } else {
                false
            }
            if (!alreadyAdded) {
                val targetMap = migrations.getOrPut(0) { TreeMap() }
                if (targetMap.containsKey(0)) {
                    Log.w("ROOM", "Overriding migration " + targetMap[0] + " with " + migration)
                }
                targetMap[0] = migration
            }
        }

        val copyOpenHelper = RoomDatabase.unwrapOpenHelper(CopyOpenHelper::class.java, database.openHelper)
        if (copyOpenHelper != null) {
            copyOpenHelper.databaseConfiguration = configuration
        }
        val autoClosingOpenHelper = RoomDatabase.unwrapOpenHelper(AutoClosingOpenHelper::class.java, database.openHelper)
        val invalidationTracker = database.invalidationTracker
        // An auto-closing open helper is not supported for this database
        if (autoClosingOpenHelper != null) {
            throw NullPointerException()
        }
        val writeAheadLogging = configuration.journalMode == 3
        // Write-ahead logging is enabled only when journal mode 3 was chosen above, i.e. on
        // devices that are not low-RAM.
        database.openHelper.setWriteAheadLoggingEnabled(writeAheadLogging)
        database.callbacks = configuration.callbacks
        database.queryExecutor = configuration.queryExecutor
        ArrayDeque<Any>()
        database.allowMainThreadQueries = configuration.allowMainThreadQueries
        val serviceIntent = configuration.multiInstanceInvalidationServiceIntent
        // The intent was set when building the configuration, so this branch is taken.
        if (serviceIntent != null) {
            val databaseName = configuration.name ?: throw IllegalArgumentException("Required value was null.")
            MultiInstanceInvalidationClient(configuration.context, databaseName, serviceIntent, invalidationTracker, invalidationTracker.database.queryExecutor)
        }

        val usedTypeConverters = BitSet()
        // Type converters follow the same rule as auto-migration specs: every required converter
        // must match a configured one, and no configured one may go unused.
        for ((daoClass, converterClasses) in database.getRequiredTypeConverters()) {
            for (converterClass in converterClasses) {
                var foundIndex = -1
                for (index in configuration.typeConverters.indices.reversed()) {
                    if (converterClass.isAssignableFrom(configuration.typeConverters[index].javaClass)) {
                        usedTypeConverters.set(index)
                        foundIndex = index
                        break
                    }
                }
                if (foundIndex < 0) {
                    throw IllegalArgumentException("A required type converter (" + converterClass + ") for " + daoClass.canonicalName + " is missing in the database configuration.")
                }
                database.typeConverters[converterClass] = configuration.typeConverters[foundIndex]
            }
        }
        for (index in configuration.typeConverters.indices.reversed()) {
            if (!usedTypeConverters.get(index)) {
                throw IllegalArgumentException("Unexpected type converter " + configuration.typeConverters[index] + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.")
            }
        }
        database as FpsMonitorDatabase
    }

    override fun onCreate() {
        super.onCreate()
        initPackage(packageName)
        val exemptionPrefixes = HiddenApis.exemptionPrefixes
        // Class descriptors all begin with "L", so this prefix exempts every hidden API from the
        // platform's restrictions.
        exemptionPrefixes.addAll(listOf("L"))
        HiddenApis.setExemptions(exemptionPrefixes.toTypedArray())
        BinderConnection.addReceivedListener(BinderReceivedListener())
        val binderDeadListener = BinderDeadListener()
        // The dead-listener list is shared, so it is changed only while holding its lock.
        synchronized(BinderConnection.deadListenersLock) {
            BinderConnection.deadListeners.add(BinderConnection.ListenerHolder(binderDeadListener))
        }
        val sharedPreferences = createDeviceProtectedStorageContext().getSharedPreferences("local", Context.MODE_PRIVATE)
        // Must be assigned before InstallIdStore.getPreferences() is called below, which reads
        // this store.
        InstallIdStore.sharedPreferences = EncryptedSharedPreferences(sharedPreferences)
        // These values are resolved before AppState is filled so refreshState sees every field
        // set.
        val billingApi = repositoryLazy.value
        val storage = SettingsWrapper(InstallIdStore.getPreferences())
        val billingHelper = ComponentHolder.billingHelper.value
        val dataStore = ComponentHolder.dataStore.value
        val configStore = ComponentHolder.configStore.value
        run {
            // Resolve the launcher icon color from the light theme
            val configuration = Configuration(resources.configuration)
            // Clears the night bits and forces NIGHT_NO, so the color is the light-theme one even
            // when the system is in dark mode.
            configuration.uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
            configuration.uiMode = configuration.uiMode or Configuration.UI_MODE_NIGHT_NO
            val themedContext = createConfigurationContext(configuration)
            themedContext.theme.applyStyle(R.style.Theme_FPSMonitor_Light, true)
            val iconColor = themedContext.getColor(R.color.launcher_icon_background)
            AppState.application = this
            AppState.billingApi = billingApi
            AppState.storage = storage
            AppState.billingHelper = billingHelper
            AppState.dataStore = dataStore
            AppState.configStore = configStore
            AppState.iconColor = iconColor
            AppState.iconRes = R.drawable.ic_system_icon
            AppState.monitorItems = arrayOf(billingHelper, dataStore, configStore)
            // Runs only after every AppState field above has been assigned.
            AppState.refreshState(true, false)
        }
        AppState.started.observeForever(FirstRunObserver)
        AppState.changed.observeForever(CachedTimeObserver)
        AppState.antiTamper.observeForever(CachedFlagObserver)
        Reporter.sink = DefaultReporter.instance
        FpsMonitorManager.trialEndedText = getString(R.string.overlay_trial_ended)
        // Runs on the main thread; failures go to ErrorHandlers.handler instead of crashing the
        // process.
        GlobalScope.launch(Dispatchers.Main + ErrorHandlers.handler) { DailyRefresher.runDailyRefresh(this@FpsMonitorApplication) }
        // Listeners are registered last, once AppState and the preference store are set up.
        setListeners()
    }

    @JvmField
    val preferenceListener: PreferenceListener = PreferenceListener()

    private fun setListeners() {
        val overlayBridge = OverlayBridge(0, this@FpsMonitorApplication)
        FpsMonitorManager.addShowListener(OverlayListener(overlayBridge, this@FpsMonitorApplication))
        FpsMonitorManager.addReadyListener(ReadyListener(overlayBridge, this@FpsMonitorApplication), false)
        // SharedPreferences holds change listeners only weakly, so this field keeps the listener
        // alive for as long as the application exists.
        InstallIdStore.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
