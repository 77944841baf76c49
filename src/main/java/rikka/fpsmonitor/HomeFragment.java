/*
 * Drives the home screen, which shows the service status and the overlay, records, Shizuku,
 * purchase, compatibility and OS cards. onCreateView inflates the layout and gathers every card
 * into a HomeBinding, throwing if a required view is absent. onViewCreated then attaches click
 * handlers and LiveData observers to that binding. Service events switch the UI: onShow shows the
 * running form of the status card and enables the overlay and records cards, and onDisconnected
 * reverses this. Listener registration is paired across the lifecycle, onCreate with onDestroy and
 * onResume with onPause. In this class the ShizukuClient lists are edited directly only while
 * holding the readyListeners lock.
 */
package rikka.fpsmonitor;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.quicksettings.TileService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.io.File;
import java.util.ArrayList;

import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import rikka.fpsmonitor.component.tile.FpsMonitorTileService;

/**
 * The fragment, or a holder around it, is registered as each of these listeners, so every
 * registration made in onCreate or onResume must be undone in onDestroy or onPause.
 */
public final class HomeFragment extends BaseFragment implements FpsMonitorManager.ShowListener, ShizukuClient.StateListener, FpsMonitorManager.ReadyListener {

    public static final int PERMISSION_REQUEST = 0;

    /**
     * Holds the views found in onCreateView. It is null before that call and after onDestroyView,
     * so any callback that can outlive the view must check it, as onState does.
     */
    public HomeBinding binding;

    /**
     * Created once per fragment, so the instance added in onResume is the same one that onPause
     * filters out.
     */
    public final HomeStatusListener statusListener;

    public HomeFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        LazyKt.lazy(new StoreOwnerProvider(fragmentProvider));
        Reflection.getOrCreateKotlinClass(HomeViewModel.class);
        statusListener = new HomeStatusListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state listener list is guarded by the ready listener list's lock
        synchronized (ShizukuClient.readyListeners) {
            // The fragment is added inside a holder rather than directly; onDestroy later filters
            // the list with a filter built from this fragment, the object the holder wraps.
            ShizukuClient.stateListeners.add(new ShizukuClient.ListenerHolder(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment host adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.home_fragment, container, false);

        // Bind every card of the layout, failing fast when a required view is missing
        View compatModeView = root.findViewById(R.id.compatibility_mode_overlay);
        if (compatModeView == null) {
            throw missingView(root, R.id.compatibility_mode_overlay);
        }
        // The description is only checked for presence; CompatModeBinding does not keep it.
        if (compatModeView.findViewById(R.id.compat_mode_description) == null) {
            throw missingView(compatModeView, R.id.compat_mode_description);
        }
        Button dismissCompatMode = compatModeView.findViewById(R.id.dismiss_compat_mode);
        if (dismissCompatMode == null) {
            throw missingView(compatModeView, R.id.dismiss_compat_mode);
        }
        Button enableCompatMode = compatModeView.findViewById(R.id.enable_compat_mode);
        if (enableCompatMode == null) {
            throw missingView(compatModeView, R.id.enable_compat_mode);
        }
        // The cast requires each card root to be a MaterialCardView; any other type throws
        // ClassCastException and view creation stops.
        CompatModeBinding compatModeBinding = new CompatModeBinding((MaterialCardView) compatModeView, dismissCompatMode, enableCompatMode);
        // The layout root must itself be a ScrollView, which serves both as the binding root and
        // as the view this method returns.
        ScrollView scrollView = (ScrollView) root;

        View overlayView = root.findViewById(R.id.overlay);
        if (overlayView == null) {
            throw missingView(root, R.id.overlay);
        }
        TextView compatMode = overlayView.findViewById(R.id.compat_mode);
        if (compatMode == null) {
            throw missingView(overlayView, R.id.compat_mode);
        }
        Button customize = overlayView.findViewById(R.id.customize);
        if (customize == null) {
            throw missingView(overlayView, R.id.customize);
        }
        Button qsTileAdd = overlayView.findViewById(R.id.qs_tile_add);
        if (qsTileAdd == null) {
            throw missingView(overlayView, R.id.qs_tile_add);
        }
        TextView qsTileDescription = overlayView.findViewById(R.id.qs_tile_description);
        if (qsTileDescription == null) {
            throw missingView(overlayView, R.id.qs_tile_description);
        }
        Button qsTileDismiss = overlayView.findViewById(R.id.qs_tile_dismiss);
        if (qsTileDismiss == null) {
            throw missingView(overlayView, R.id.qs_tile_dismiss);
        }
        // Summary and title must exist in the overlay card, but OverlayBinding does not keep them.
        if (overlayView.findViewById(android.R.id.summary) == null) {
            throw missingView(overlayView, android.R.id.summary);
        }
        if (overlayView.findViewById(android.R.id.title) == null) {
            throw missingView(overlayView, android.R.id.title);
        }
        MaterialSwitch overlayToggle = overlayView.findViewById(R.id.toggle);
        if (overlayToggle == null) {
            throw missingView(overlayView, R.id.toggle);
        }
        OverlayBinding overlayBinding = new OverlayBinding((MaterialCardView) overlayView, compatMode, customize, qsTileAdd,
                qsTileDescription, qsTileDismiss, overlayToggle);

        View purchaseView = root.findViewById(R.id.purchase);
        if (purchaseView == null) {
            throw missingView(root, R.id.purchase);
        }
        Button purchaseButton = purchaseView.findViewById(android.R.id.button1);
        if (purchaseButton == null) {
            throw missingView(purchaseView, android.R.id.button1);
        }
        PurchaseBinding purchaseBinding = new PurchaseBinding((MaterialCardView) purchaseView, purchaseButton);

        View recordsView = root.findViewById(R.id.records);
        if (recordsView == null) {
            throw missingView(root, R.id.records);
        }
        Button chooseApp = recordsView.findViewById(R.id.choose_app);
        if (chooseApp == null) {
            throw missingView(recordsView, R.id.choose_app);
        }
        if (recordsView.findViewById(android.R.id.summary) == null) {
            throw missingView(recordsView, android.R.id.summary);
        }
        if (recordsView.findViewById(android.R.id.title) == null) {
            throw missingView(recordsView, android.R.id.title);
        }
        // Both the overlay and records cards use R.id.toggle. Because each lookup is scoped to its
        // own card, the two switches stay distinct.
        MaterialSwitch recordsToggle = recordsView.findViewById(R.id.toggle);
        if (recordsToggle == null) {
            throw missingView(recordsView, R.id.toggle);
        }
        Button viewButton = recordsView.findViewById(R.id.view);
        if (viewButton == null) {
            throw missingView(recordsView, R.id.view);
        }
        RecordsBinding recordsBinding = new RecordsBinding((MaterialCardView) recordsView, chooseApp, recordsToggle, viewButton);

        View shizukuView = root.findViewById(R.id.shizuku);
        if (shizukuView == null) {
            throw missingView(root, R.id.shizuku);
        }
        Button downloadShizuku = shizukuView.findViewById(R.id.download_shizuku);
        if (downloadShizuku == null) {
            throw missingView(shizukuView, R.id.download_shizuku);
        }
        Button downloadSui = shizukuView.findViewById(R.id.download_sui);
        if (downloadSui == null) {
            throw missingView(shizukuView, R.id.download_sui);
        }
        // Both text views are only checked; ShizukuBinding keeps just the card and its two
        // download buttons.
        if (shizukuView.findViewById(android.R.id.text1) == null) {
            throw missingView(shizukuView, android.R.id.text1);
        }
        if (shizukuView.findViewById(android.R.id.text2) == null) {
            throw missingView(shizukuView, android.R.id.text2);
        }
        ShizukuBinding shizukuBinding = new ShizukuBinding((MaterialCardView) shizukuView, downloadShizuku, downloadSui);

        View statusView = root.findViewById(R.id.status);
        if (statusView == null) {
            throw missingView(root, R.id.status);
        }
        // The status card holds two sub-cards. onShow and onDisconnected keep exactly one of them
        // visible.
        View runningView = statusView.findViewById(R.id.server_is_running);
        if (runningView == null) {
            throw missingView(statusView, R.id.server_is_running);
        }
        Button stopButton = runningView.findViewById(R.id.stop_button);
        if (stopButton == null) {
            throw missingView(runningView, R.id.stop_button);
        }
        // android.R.id.summary occurs in several cards, so this lookup must stay scoped to
        // runningView to get this card's summary.
        TextView runningSummary = runningView.findViewById(android.R.id.summary);
        if (runningSummary == null) {
            throw missingView(runningView, android.R.id.summary);
        }
        if (runningView.findViewById(android.R.id.title) == null) {
            throw missingView(runningView, android.R.id.title);
        }
        ServerRunningBinding serverRunningBinding = new ServerRunningBinding((MaterialCardView) runningView, stopButton, runningSummary);
        View notRunningView = statusView.findViewById(R.id.server_not_running);
        if (notRunningView == null) {
            throw missingView(statusView, R.id.server_not_running);
        }
        Button startButton = notRunningView.findViewById(R.id.start_button);
        if (startButton == null) {
            throw missingView(notRunningView, R.id.start_button);
        }
        TextView notRunningSummary = notRunningView.findViewById(android.R.id.summary);
        if (notRunningSummary == null) {
            throw missingView(notRunningView, android.R.id.summary);
        }
        TextView notRunningTitle = notRunningView.findViewById(android.R.id.title);
        if (notRunningTitle == null) {
            throw missingView(notRunningView, android.R.id.title);
        }
        ServerNotRunningBinding serverNotRunningBinding = new ServerNotRunningBinding((MaterialCardView) notRunningView, startButton,
                notRunningSummary, notRunningTitle);
        // StatusBinding keeps only the two sub-bindings, not the status card's own root.
        StatusBinding statusBinding = new StatusBinding(serverRunningBinding, serverNotRunningBinding);

        View unsupportedOsView = root.findViewById(R.id.unsupported_os);
        if (unsupportedOsView == null) {
            throw missingView(root, R.id.unsupported_os);
        }
        TextView unsupportedOsSummary = unsupportedOsView.findViewById(android.R.id.summary);
        if (unsupportedOsSummary == null) {
            throw missingView(unsupportedOsView, android.R.id.summary);
        }
        UnsupportedOsBinding unsupportedOsBinding = new UnsupportedOsBinding((MaterialCardView) unsupportedOsView, unsupportedOsSummary);

        // Assigned only after every lookup has succeeded, so a failed lookup leaves the field
        // unchanged.
        this.binding = new HomeBinding(scrollView, compatModeBinding, overlayBinding, purchaseBinding, recordsBinding,
                shizukuBinding, statusBinding, unsupportedOsBinding);
        return scrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same lock as the registration in onCreate. The state listener stays registered
        // until here, after onDestroyView, which is why onState checks binding for null.
        synchronized (ShizukuClient.readyListeners) {
            ShizukuClient.stateListeners.removeIf(new ReadyListenerFilter(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume. onPause removes all three, which limits these callbacks to
        // the resumed period.
        ShizukuClient.addOnReadyListener(statusListener);
        FpsMonitorManager.addShowListener(this);
        FpsMonitorManager.addReadyListener(this, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ArrayList readyListeners = ShizukuClient.readyListeners;
        synchronized (readyListeners) {
            // The Shizuku ready listener is removed by filter under its list's own lock, while the
            // FpsMonitorManager lists below are edited directly.
            readyListeners.removeIf(new ReadyListenerFilter(statusListener));
        }
        FpsMonitorManager.showListeners.remove(this);
        FpsMonitorManager.readyListeners.remove(this);
    }

    /**
     * Needs API 33, where StatusBarManager.requestAddTileService is available; onShow sets up the
     * add-tile button only on 33 and above. The system's answer arrives on the main executor in
     * TileAddedCallback, which is given the context and the overlay binding.
     */
    public static void requestAddTile(OverlayBinding binding, View view) {
        final var context = view.getContext();
        context.getSystemService(StatusBarManager.class).requestAddTileService(new ComponentName(context, FpsMonitorTileService.class), context.getString(R.string.overlay), Icon.createWithResource(context, R.drawable.tab_24), context.getMainExecutor(), new TileAddedCallback(context, binding));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every handler here uses the binding that onCreateView built, and that method runs before
        // this one.
        binding.status.serverIsRunning.stopButton.setOnClickListener(new StopServiceClickListener(0, this));
        binding.status.serverNotRunning.startButton.setOnClickListener(new StartServiceClickListener(1, this));
        binding.overlay.customize.setOnClickListener(new HomeClickListener(this, 0));

        binding.compatModeOverlay.enableCompatMode.setOnClickListener(new EnableCompatModeClickListener(1, this));

        binding.records.view.setOnClickListener(new ButtonClickListener(0, this));
        binding.records.chooseApp.setOnClickListener(new ChooseAppClickListener(1, this));

        var shizukuBinding = binding.shizuku;
        final Context context = shizukuBinding.rootView.getContext();
        // The app name is a format argument to one shared button string, which the Sui button
        // below reuses.
        shizukuBinding.downloadShizuku.setText(getString(R.string.requires_shizuku_button_download, "Shizuku"));
        shizukuBinding.downloadShizuku.setOnClickListener(new DownloadShizukuClickListener(this, 0, context));
        // Sui is only offered when an su binary is found on PATH
        String pathEnv = System.getenv("PATH");
        String suFile = null;
        if (pathEnv != null) {
            // Checks PATH entries in order and stops at the first directory that holds su. With
            // PATH "/sbin:/system/bin" and only /system/bin/su present, suFile becomes
            // "/system/bin". An empty entry, as in "a::b", gives "/su" and so checks the
            // filesystem root.
            for (String dir : StringsKt.split(pathEnv, new char[]{File.pathSeparatorChar}, false, 0)) {
                if (new File(dir + "/su").exists()) {
                    suFile = dir;
                    break;
                }
            }
        }
        // suFile serves only as a found flag; the directory it holds is not used afterwards.
        boolean hasSu = suFile != null;
        if (hasSu) {
            shizukuBinding.downloadSui.setText(getString(R.string.requires_shizuku_button_download, "Sui"));
            shizukuBinding.downloadSui.setOnClickListener(new DownloadSuiClickListener(this, 0, context));
        } else {
            // Without su, the Sui button is removed from the layout rather than disabled.
            shizukuBinding.downloadSui.setVisibility(View.GONE);
        }

        binding.purchase.button.setOnClickListener(new PurchaseClickListener());

        // A preview build is checked first and always gets the preview text. Otherwise SDK 34 or
        // higher shows the unsupported text, and SDK 33 or lower hides the card.
        if (BuildInfo.isPreview) {
            binding.unsupportedOs.rootView.setVisibility(View.VISIBLE);
            binding.unsupportedOs.summary.setText(R.string.using_preview_os_description);
        } else if (Build.VERSION.SDK_INT > 33) {
            binding.unsupportedOs.rootView.setVisibility(View.VISIBLE);
            binding.unsupportedOs.summary.setText(R.string.using_unsupported_os_description);
        } else {
            binding.unsupportedOs.rootView.setVisibility(View.GONE);
        }

        // The stored flag defaults to false, so the compatibility card stays visible until that
        // flag is set to true.
        if (InstallIdStore.getPreferences().getBoolean("g8C5pbHpq4de1LpW", false)) {
            binding.compatModeOverlay.rootView.setVisibility(View.GONE);
        }
        binding.compatModeOverlay.dismissCompatMode.setOnClickListener(new HomeClickListener(this, 1));

        final class UpgradingStateCallback extends Lambda implements Function1 {
            public UpgradingStateCallback() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                HomeFragment fragment = HomeFragment.this;
                // The value is unboxed, so connecting must emit a non-null Boolean. True shows the
                // upgrading title and false the not-running title.
                fragment.binding.status.serverNotRunning.title.setText((Boolean) o
                        ? fragment.getString(R.string.service_is_upgrading)
                        : fragment.getString(R.string.service_is_not_running));
                return Unit.INSTANCE;
            }
        }
        // Observing with the view lifecycle owner ties updates to the view, so they stop once the
        // view is destroyed and the binding is cleared.
        FpsMonitorManager.connecting.observe(getViewLifecycleOwner(), new ObserverWrapper(new UpgradingStateCallback()));

        // Posted to run 1000 ms after view creation, with a reference to this fragment.
        MainHandler.get().postDelayed(new TaskRunnable(4, this), 1000L);

        final class ServiceStateCallback extends Lambda implements Function1 {
            public ServiceStateCallback() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                Boolean active = (Boolean) o;
                // The purchase card shows only while connected and not active. Connected with
                // active false gives VISIBLE; while disconnected it is GONE whatever active holds.
                HomeFragment.this.binding.purchase.rootView.setVisibility(
                        FpsMonitorManager.connected && !active.booleanValue() ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }
        }
        AppState.activeLiveData.observe(getViewLifecycleOwner(), new ObserverWrapper(new ServiceStateCallback()));
    }

    @Override
    public void onState(int state, int status) {
        // Only state 0 is acted on. Status 0 binds the service, and any other status re-enables
        // the start button while the view exists.
        if (state == 0) {
            if (status == 0) {
                FpsMonitorManager.bindService();
            } else if (binding != null) {
                binding.status.serverNotRunning.startButton.setEnabled(true);
            }
        }
    }

    /**
     * The inverse of onDisconnected. It switches the status card to its running form and enables the
     * overlay and records cards.
     */
    @Override
    public void onShow() {
        // binding is read without a null check, so this must run while the view exists.
        var serverIsRunning = this.binding.status.serverIsRunning;
        serverIsRunning.rootView.setVisibility(View.VISIBLE);
        serverIsRunning.stopButton.setEnabled(true);
        // The running summary shows FpsMonitorManager.serviceVersion inserted into the
        // service_version string.
        serverIsRunning.summary.setText(getString(R.string.service_version, FpsMonitorManager.serviceVersion));
        serverIsRunning.summary.setVisibility(View.VISIBLE);
        this.binding.status.serverNotRunning.rootView.setVisibility(View.GONE);

        var overlay = this.binding.overlay;
        DialogUtils.setCardEnabled(overlay.rootView, true);
        overlay.toggle.setOnClickListener(new OverlayToggleListener());
        var prefs = InstallIdStore.getPreferences();
        // The flag defaults to false; when it is true, all three quick settings tile views are
        // hidden.
        if (prefs.getBoolean("18C5pbHp213e1LpQ", false)) {
            overlay.qsTileAdd.setVisibility(View.GONE);
            overlay.qsTileDismiss.setVisibility(View.GONE);
            overlay.qsTileDescription.setVisibility(View.GONE);
        }
        // Together with the flag above, the add button ends up hidden when the flag is true or the
        // SDK is below 33. For SDK 33 with the flag false, it stays visible and gets a click
        // handler.
        if (Build.VERSION.SDK_INT >= 33) {
            overlay.qsTileAdd.setOnClickListener(new ButtonClickListener(1, overlay));
        } else {
            overlay.qsTileAdd.setVisibility(View.GONE);
        }
        overlay.qsTileDismiss.setOnClickListener(new TileDismissClickListener(this, overlay));

        var records = this.binding.records;
        DialogUtils.setCardEnabled(records.rootView, true);
        records.toggle.setOnClickListener(new RecordsToggleListener());
        // The records switch and the choose-app button follow recordsEnabled through
        // SwitchStateObserver, for as long as the view lifecycle lasts.
        FpsMonitorManager.recordsEnabled.observe(getViewLifecycleOwner(), new ObserverWrapper(new SwitchStateObserver(records)));

        final class ConfigCallback extends Lambda implements Function1 {
            public ConfigCallback() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                FpsMonitorManager.MonitorConfig config = (FpsMonitorManager.MonitorConfig) o;
                HomeFragment fragment = HomeFragment.this;
                // Customize is enabled only while the overlay is shown. The compatibility label is
                // shown or hidden to match compatModeEnabled.
                fragment.binding.overlay.toggle.setChecked(config.showOverlay);
                fragment.binding.overlay.customize.setEnabled(config.showOverlay);
                fragment.binding.overlay.compatMode.setVisibility(config.compatModeEnabled ? View.VISIBLE : View.GONE);
                Context context = fragment.requireContext();
                // Asks the system to bind the tile service so the quick settings tile can update
                // to the new config. onDisconnected makes the same request.
                TileService.requestListeningState(context, new ComponentName(context, FpsMonitorTileService.class));
                return Unit.INSTANCE;
            }
        }
        FpsMonitorManager.configState.observe(getViewLifecycleOwner(), new ObserverWrapper(new ConfigCallback()));

        // Here only the active value decides: false shows the card and true hides it. The value is
        // unboxed, so activeLiveData must already hold a value.
        this.binding.purchase.rootView.setVisibility(AppState.activeLiveData.getValue() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDisconnected() {
        this.binding.status.serverIsRunning.rootView.setVisibility(View.GONE);
        var serverNotRunning = this.binding.status.serverNotRunning;
        serverNotRunning.rootView.setVisibility(View.VISIBLE);
        serverNotRunning.startButton.setEnabled(true);
        serverNotRunning.summary.setText(null);
        serverNotRunning.summary.setVisibility(View.GONE);

        var overlay = this.binding.overlay;
        DialogUtils.setCardEnabled(overlay.rootView, false);
        overlay.compatMode.setVisibility(View.GONE);

        DialogUtils.setCardEnabled(this.binding.records.rootView, false);

        Context context = requireContext();
        // Same tile-service request as in the config observer, so the tile can show that the
        // connection is gone.
        TileService.requestListeningState(context, new ComponentName(context, FpsMonitorTileService.class));
    }

    /**
     * Returns the exception instead of throwing it, so call sites can write "throw
     * missingView(...)". The message holds the full resource name, and getResourceName itself
     * throws Resources.NotFoundException for an unknown id.
     */
    private static NullPointerException missingView(View parent, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
    }
}
