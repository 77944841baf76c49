package rikka.fpsmonitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The apps to monitor and record: installed apps with icon and label, sorted by ItemComparator,
 * each with its on/off state as the service reports it (its target and ignore lists and the
 * auto-include-games filter). Turning an app on or off, or the filter, is sent to the service; the
 * list changes when the service reports back. The list loads once connected, off the main thread.
 */
public class AppListFragment extends BaseFragment implements FpsMonitorManager.ShowListener {

    private final AppAdapter adapter = new AppAdapter();
    private CompoundButton autoIncludeGames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        adapter.iconSize = Math.round(40 * getResources().getDisplayMetrics().density);

        autoIncludeGames = view.findViewById(R.id.auto_include_games);
        autoIncludeGames.setOnClickListener(v -> {
            if (!FpsMonitorManager.connected) {
                autoIncludeGames.setChecked(Boolean.TRUE.equals(FpsMonitorManager.includeAllGames.getValue()));
                return;
            }
            FpsMonitorManager.service.setIncludeAllGames(autoIncludeGames.isChecked());
        });

        FpsMonitorManager.includeAllGames.observe(getViewLifecycleOwner(), value -> onFiltersChanged());
        FpsMonitorManager.includedPackages.observe(getViewLifecycleOwner(), value -> onFiltersChanged());
        FpsMonitorManager.excludedPackages.observe(getViewLifecycleOwner(), value -> onFiltersChanged());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires onShow right away when already connected.
        FpsMonitorManager.addShowListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FpsMonitorManager.showListeners.remove(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        autoIncludeGames = null;
    }

    /** Connected: loads the installed apps on a background thread and shows them when done. */
    @Override
    public void onShow() {
        Context context = requireContext().getApplicationContext();
        new Thread(() -> {
            ArrayList<AppItem> apps = FpsMonitorManager.getInstalledApps(context);
            MainHandler.get().post(() -> {
                if (getView() == null) return;
                adapter.setApps(apps);
                // The filters may have changed while loading.
                onFiltersChanged();
            });
        }, "AppList").start();
    }

    /** Follows the service's filter state: marks each app again and shows the games filter. */
    private void onFiltersChanged() {
        if (autoIncludeGames == null) return;
        autoIncludeGames.setChecked(Boolean.TRUE.equals(FpsMonitorManager.includeAllGames.getValue()));
        if (adapter.apps.isEmpty()) return;
        // Not sorted again, so rows stay in place while apps are turned on and off.
        FpsMonitorManager.applyFilters(adapter.apps, false);
        adapter.notifyDataSetChanged();
    }

    /** Sends an app's new state: on adds it to the target list, off moves it to the ignore list. */
    static void toggle(AppItem app) {
        if (!FpsMonitorManager.connected) return;
        String packageName = app.applicationInfo.packageName;
        try {
            if (app.enabled) {
                FpsMonitorManager.service.setIgnorePackage(packageName);
            } else {
                FpsMonitorManager.service.setTargetPackage(packageName);
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    static final class AppViewHolder extends IconTitleViewHolder<ActionItem> {

        final CompoundButton toggle;

        AppViewHolder(View itemView) {
            super(itemView);
            toggle = itemView.findViewById(R.id.toggle);
        }
    }

    static final class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {

        List<AppItem> apps = new ArrayList<>();
        int iconSize;

        void setApps(List<AppItem> apps) {
            this.apps = apps;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            AppItem app = apps.get(position);
            String packageName = app.applicationInfo.packageName;
            CharSequence summary = app.isGame
                    ? holder.itemView.getContext().getString(R.string.app_list_game, packageName)
                    : packageName;
            holder.data = new ActionItem(0, app.label, summary, v -> toggle(app));
            holder.bind();
            holder.toggle.setChecked(app.enabled);

            Bitmap icon = BitmapCache.loadBitmap(packageName, iconSize, iconSize);
            if (icon != null) {
                holder.icon.setImageBitmap(icon);
            } else {
                loadIcon(holder.itemView.getContext().getApplicationContext(), app.applicationInfo);
            }
        }

        /**
         * Renders the app's icon on BitmapCache's executor into its memory cache, then rebinds the
         * app's row. One load per icon at a time (BitmapCache.pendingLoads, used on the main thread).
         */
        @SuppressWarnings("unchecked")
        private void loadIcon(Context context, ApplicationInfo info) {
            String packageName = info.packageName;
            int size = iconSize;
            Triple<String, Integer, Integer> key = new Triple<>(packageName, size, size);
            if (BitmapCache.pendingLoads.containsKey(key)) return;
            Job job = BuildersKt.launch(BitmapCache.INSTANCE, BitmapCache.executor, CoroutineStart.DEFAULT, (scope, continuation) -> {
                Bitmap bitmap;
                try (IconRenderer renderer = new IconRenderer(context, size)) {
                    bitmap = renderer.renderIcon(info.loadIcon(context.getPackageManager()), 1f);
                }
                BitmapCache.memoryCache.put(key, bitmap);
                MainHandler.get().post(() -> {
                    BitmapCache.pendingLoads.remove(key);
                    for (int i = 0; i < apps.size(); i++) {
                        if (apps.get(i).applicationInfo.packageName.equals(packageName)) {
                            notifyItemChanged(i);
                        }
                    }
                });
                return Unit.INSTANCE;
            });
            BitmapCache.pendingLoads.put(key, job);
        }
    }
}
