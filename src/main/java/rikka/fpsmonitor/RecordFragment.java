/*
 * Shows one stored record. The record id, app label and package name come from the host activity's
 * intent extras, and the view model is created for that id. The layout is bound by hand into a
 * RecordBinding. Once the view exists, one LiveData observer fills the summary fields and feeds
 * each chart; it hides charts that have no samples and inserts one frequency chart per CPU. A
 * second observer toggles the purchase card. The fragment also handles the delete and export menu
 * items, and delete is enabled only after a record has arrived.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import rikka.fpsmonitor.component.export.ExportRecordsActivity;
import rikka.fpsmonitor.component.record.BatteryTemperatureChart;
import rikka.fpsmonitor.component.record.CpuChart;
import rikka.fpsmonitor.component.record.CpuFrequencyChart;
import rikka.fpsmonitor.component.record.CpuTemperatureChart;
import rikka.fpsmonitor.component.record.CurrentChart;
import rikka.fpsmonitor.component.record.FpsChart;
import rikka.fpsmonitor.component.record.FrameTimesChart;
import rikka.fpsmonitor.component.record.GpuTemperatureChart;
import rikka.fpsmonitor.component.record.PowerChart;
import rikka.fpsmonitor.component.record.SkinTemperatureChart;
import rikka.fpsmonitor.component.record.VoltageChart;

public final class RecordFragment extends BaseFragment implements MenuCallback {

    /**
     * Set in onCreate and shown in the summary view; null when the extra is absent.
     */
    public String appLabel;
    /**
     * Set in onCreate and shown in the title view.
     */
    public String packageName;

    /**
     * Holds the RecordViewModel for this fragment's own ViewModelStore. Its factory reads recordId
     * only when it runs, so getValue must not be called before onCreate has set the id.
     */
    public final ViewModelLazyValue viewModel;
    /**
     * Stays -1 until onCreate runs, and is also the fallback when the intent carries no id.
     */
    public int recordId = -1;
    /**
     * Assigned in onCreateView; the observers and menu code read it, so they must run only after
     * the view exists.
     */
    public RecordBinding binding;

    /**
     * Wires the view-model holder to a store supplier for this fragment and to a factory; no view
     * model is built here.
     */
    public RecordFragment() {
        // Captures the fragment rather than the id, so it sees whatever recordId holds when it is
        // invoked.
        final class ViewModelFactory extends Lambda implements Function0 {
            public ViewModelFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // requireContext throws if the fragment is not attached, so the factory must run
                // while the fragment is attached.
                Context context = RecordFragment.this.requireContext();
                return new RecordViewModel(RecordFragment.this.recordId, context);
            }
        }
        ViewModelFactory factory = new ViewModelFactory();
        FragmentSupplier fragmentSupplier = new FragmentSupplier(this);
        // The store supplier asks this fragment for its ViewModelStore, so the view model lives in
        // this fragment's store.
        this.viewModel = new ViewModelLazyValue<>(new ViewModelStoreSupplier(fragmentSupplier), factory, RecordViewModel.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host activity's intent, not the fragment arguments; that intent must carry
        // extras, because getExtras returns null otherwise.
        Bundle arguments = requireActivity().getIntent().getExtras();
        // A missing id falls back to -1, and the two string extras fall back to null.
        this.recordId = arguments.getInt("rikka.fpsmonitor.b", -1);
        this.appLabel = arguments.getString("rikka.fpsmonitor.e");
        this.packageName = arguments.getString("rikka.fpsmonitor.d");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        View rootView = inflater.inflate(R.layout.record_fragment, container, false);
        // i always holds the id currently being looked up, so a failed lookup reports exactly that
        // id.
        int i = R.id.avg_fps;
        TextView avgFps = ViewBindings.findChildViewById(rootView, R.id.avg_fps);
        if (avgFps != null) {
            i = R.id.avg_frame_power_consumption;
            TextView avgFramePowerConsumption = ViewBindings.findChildViewById(rootView, R.id.avg_frame_power_consumption);
            if (avgFramePowerConsumption != null) {
                i = R.id.avg_frame_time;
                TextView avgFrameTime = ViewBindings.findChildViewById(rootView, R.id.avg_frame_time);
                if (avgFrameTime != null) {
                    i = R.id.avg_power_consumption;
                    TextView avgPowerConsumption = ViewBindings.findChildViewById(rootView, R.id.avg_power_consumption);
                    if (avgPowerConsumption != null) {
                        i = R.id.battery_temperature_chart;
                        BatteryTemperatureChart batteryTemperatureChart = ViewBindings.findChildViewById(rootView, R.id.battery_temperature_chart);
                        if (batteryTemperatureChart != null) {
                            i = R.id.cpu_chart;
                            CpuChart cpuChart = ViewBindings.findChildViewById(rootView, R.id.cpu_chart);
                            if (cpuChart != null) {
                                i = R.id.cpu_temperature_chart;
                                CpuTemperatureChart cpuTemperatureChart = ViewBindings.findChildViewById(rootView, R.id.cpu_temperature_chart);
                                if (cpuTemperatureChart != null) {
                                    i = R.id.current_chart;
                                    CurrentChart currentChart = ViewBindings.findChildViewById(rootView, R.id.current_chart);
                                    if (currentChart != null) {
                                        i = R.id.fps_chart;
                                        FpsChart fpsChart = ViewBindings.findChildViewById(rootView, R.id.fps_chart);
                                        if (fpsChart != null) {
                                            i = R.id.frame_times_chart;
                                            FrameTimesChart frameTimesChart = ViewBindings.findChildViewById(rootView, R.id.frame_times_chart);
                                            if (frameTimesChart != null) {
                                                i = R.id.gpu_temperature_chart;
                                                GpuTemperatureChart gpuTemperatureChart = ViewBindings.findChildViewById(rootView, R.id.gpu_temperature_chart);
                                                if (gpuTemperatureChart != null) {
                                                    // The root must be a NestedScrollView; any other
                                                    // root type makes this cast throw
                                                    // ClassCastException.
                                                    NestedScrollView nestedScrollView = (NestedScrollView) rootView;
                                                    i = R.id.max_frame_time;
                                                    TextView maxFrameTime = ViewBindings.findChildViewById(rootView, R.id.max_frame_time);
                                                    if (maxFrameTime != null) {
                                                        i = R.id.percentile_95_fps;
                                                        TextView percentile95Fps = ViewBindings.findChildViewById(rootView, R.id.percentile_95_fps);
                                                        if (percentile95Fps != null) {
                                                            i = R.id.percentile_99_fps;
                                                            TextView percentile99Fps = ViewBindings.findChildViewById(rootView, R.id.percentile_99_fps);
                                                            if (percentile99Fps != null) {
                                                                i = R.id.power_chart;
                                                                PowerChart powerChart = ViewBindings.findChildViewById(rootView, R.id.power_chart);
                                                                if (powerChart != null) {
                                                                    i = R.id.purchase;
                                                                    MaterialCardView purchase = ViewBindings.findChildViewById(rootView, R.id.purchase);
                                                                    if (purchase != null) {
                                                                        i = R.id.skin_temperature_chart;
                                                                        SkinTemperatureChart skinTemperatureChart = ViewBindings.findChildViewById(rootView, R.id.skin_temperature_chart);
                                                                        if (skinTemperatureChart != null) {
                                                                            i = android.R.id.summary;
                                                                            TextView summary = ViewBindings.findChildViewById(rootView, android.R.id.summary);
                                                                            if (summary != null) {
                                                                                i = android.R.id.title;
                                                                                TextView title = ViewBindings.findChildViewById(rootView, android.R.id.title);
                                                                                if (title != null) {
                                                                                    i = R.id.total_frames;
                                                                                    TextView totalFrames = ViewBindings.findChildViewById(rootView, R.id.total_frames);
                                                                                    if (totalFrames != null) {
                                                                                        i = R.id.voltage_chart;
                                                                                        VoltageChart voltageChart = ViewBindings.findChildViewById(rootView, R.id.voltage_chart);
                                                                                        if (voltageChart != null) {
                                                                                            // Reached only when every required view was found;
                                                                                            // the binding keeps them all for the observers.
                                                                                            this.binding = new RecordBinding(nestedScrollView, avgFps, avgFramePowerConsumption, avgFrameTime, avgPowerConsumption, batteryTemperatureChart, cpuChart, cpuTemperatureChart, currentChart, fpsChart, frameTimesChart, gpuTemperatureChart, maxFrameTime, percentile95Fps, percentile99Fps, powerChart, purchase, skinTemperatureChart, summary, title, totalFrames, voltageChart);
                                                                                            return nestedScrollView;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if only the power chart is missing, i is R.id.power_chart when the chain
        // stops, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Title shows the package name and summary shows the app label.
        this.binding.title.setText(this.packageName);
        this.binding.summary.setText(this.appLabel);
        // getValue here triggers the factory, which is safe because onCreate has already set
        // recordId.
        LiveData<RecordData> liveData = ((RecordViewModel) this.viewModel.getValue()).recordsLiveData;
        // Runs on each new RecordData and fills every field and chart from it.
        final class RecordObserver extends Lambda implements Function1 {
            public RecordObserver() {
                super(1);
            }

            @Override
            public final Object invoke(Object value) {
                RecordData data = (RecordData) value;
                RecordFragment fragment = RecordFragment.this;
                RecordBinding binding = fragment.binding;
                // String.format without a Locale uses the device locale, so the decimal separator
                // can differ; 59.9876 shows as 59.988 with three decimals.
                binding.avgFps.setText(String.format("%.3f", data.avgFps));
                binding.totalFrames.setText(String.format("%d", data.totalFrames));
                binding.avgFrameTime.setText(String.format("%.1f ms", data.avgFrameTime));
                binding.maxFrameTime.setText(String.format("%.1f ms", data.maxFrameTime));
                binding.percentile99Fps.setText(String.format("%.1f", data.percentile99Fps));
                binding.percentile95Fps.setText(String.format("%.1f", data.percentile95Fps));
                // The long cast truncates power values to whole milliwatts, so 1234.9 becomes 1234
                // mW.
                binding.avgPowerConsumption.setText(String.format("%d mW", (long) data.avgPowerConsumption));
                binding.avgFramePowerConsumption.setText(String.format("%d mW", (long) data.avgFramePowerConsumption));
                // The frame-rate and frame-time charts always get data; every chart below is
                // hidden when its series has nothing to show.
                binding.fpsChart.setData(data);
                binding.frameTimesChart.setData(data);
                CpuChart cpuChart = binding.cpuChart;
                // An empty CPU usage series hides the chart, and it then gets no data.
                if (data.cpuUsage.length == 0) {
                    cpuChart.setVisibility(View.GONE);
                } else {
                    cpuChart.setData(data);
                }
                // Indexed [sample][cpu]: the row count is the number of samples and the first
                // row's length is the CPU count. For example, 120 samples on 8 CPUs give 8 charts
                // of 120 points each.
                int[][] cpuFrequencies = data.cpuFrequencies;
                if (cpuFrequencies.length != 0 && cpuFrequencies[0].length != 0) {
                    // One frequency chart per CPU, inserted right below the CPU chart
                    ViewGroup parent = (ViewGroup) cpuChart.getParent();
                    int indexOfChild = parent.indexOfChild(cpuChart);
                    LayoutInflater inflater = fragment.getLayoutInflater();
                    // Every row must be at least as long as the first row, because each row is
                    // indexed by cpu below.
                    int cpuCount = cpuFrequencies[0].length;
                    for (int cpu = 0; cpu < cpuCount; cpu++) {
                        // Inflated unattached so it can be inserted at a chosen index further
                        // down.
                        View chartView = inflater.inflate(R.layout.record_cpu_frequency, parent, false);
                        if (chartView == null) {
                            throw new NullPointerException("rootView");
                        }
                        CpuFrequencyChart chart = (CpuFrequencyChart) chartView;
                        // x is the sample index and y that CPU's value at that sample; for cpu 2
                        // over 3 samples the points are (0, f[0][2]), (1, f[1][2]), (2, f[2][2]).
                        ArrayList entries = new ArrayList<>(cpuFrequencies.length);
                        for (int time = 0; time < cpuFrequencies.length; time++) {
                            int[] frequencies = cpuFrequencies[time];
                            entries.add(new Entry(time, frequencies[cpu]));
                        }
                        // If the chart already holds a data set, its values are replaced. The set,
                        // the chart data and then the chart are notified in turn, so derived
                        // bounds are recomputed before drawing.
                        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                            LineDataSet dataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
                            dataSet.setValues(entries);
                            dataSet.notifyDataSetChanged();
                            chart.getData().notifyDataChanged();
                            chart.notifyDataSetChanged();
                        } else {
                            // Otherwise builds a left-axis set named CPU0, CPU1 and so on, styled
                            // from colorPrimary and filled with the chart_fill drawable. The data
                            // and the chart are then notified so the new entries are measured.
                            ChartDataList<ILineDataSet> lineData = new LineChartData();
                            LineDataSet dataSet = new LineDataSet("CPU" + cpu, entries);
                            dataSet.axisDependency = YAxis.AxisDependency.LEFT;
                            TemperatureChartBase.styleLine(dataSet, chart.getContext(), R.attr.colorPrimary);
                            dataSet.formatter = new ChartFormatter(chart);
                            Drawable drawable = chart.getContext().getDrawable(R.drawable.chart_fill);
                            dataSet.drawFilled = true;
                            dataSet.fillDrawable = drawable;
                            lineData.addDataSet(dataSet);
                            chart.setData(lineData);
                            chart.getData().notifyDataChanged();
                            chart.notifyDataSetChanged();
                        }
                        // For example, with the CPU chart at index 3, CPU0 goes to index 4 and
                        // CPU1 to index 5, which keeps the charts in CPU order.
                        parent.addView(chart, indexOfChild + cpu + 1);
                    }
                }
                float[] cpuTemperatures = data.cpuTemperatures;
                CpuTemperatureChart cpuTemperatureChart = binding.cpuTemperatureChart;
                // A temperature chart is shown only when its series is non-empty and its first
                // value is not below -3000. Only the first sample is tested, so [-5000, 40] hides
                // the chart. A NaN first value passes, because the negated comparison is true.
                if (cpuTemperatures.length != 0 && !(cpuTemperatures[0] < -3000.0F)) {
                    cpuTemperatureChart.setData(data);
                } else {
                    cpuTemperatureChart.setVisibility(View.GONE);
                }
                float[] gpuTemperatures = data.gpuTemperatures;
                GpuTemperatureChart gpuTemperatureChart = binding.gpuTemperatureChart;
                if (gpuTemperatures.length != 0 && !(gpuTemperatures[0] < -3000.0F)) {
                    gpuTemperatureChart.setData(data);
                } else {
                    gpuTemperatureChart.setVisibility(View.GONE);
                }
                float[] batteryTemperatures = data.batteryTemperatures;
                BatteryTemperatureChart batteryTemperatureChart = binding.batteryTemperatureChart;
                if (batteryTemperatures.length != 0 && !(batteryTemperatures[0] < -3000.0F)) {
                    batteryTemperatureChart.setData(data);
                } else {
                    batteryTemperatureChart.setVisibility(View.GONE);
                }
                float[] skinTemperatures = data.skinTemperatures;
                SkinTemperatureChart skinTemperatureChart = binding.skinTemperatureChart;
                if (skinTemperatures.length != 0 && !(skinTemperatures[0] < -3000.0F)) {
                    skinTemperatureChart.setData(data);
                } else {
                    skinTemperatureChart.setVisibility(View.GONE);
                }
                CurrentChart currentChart = binding.currentChart;
                // Current, voltage and power charts are hidden only when their series is empty;
                // their values are not checked.
                if (data.currents.length == 0) {
                    currentChart.setVisibility(View.GONE);
                } else {
                    currentChart.setData(data);
                }
                VoltageChart voltageChart = binding.voltageChart;
                if (data.voltages.length == 0) {
                    voltageChart.setVisibility(View.GONE);
                } else {
                    voltageChart.setData(data);
                }
                PowerChart powerChart = binding.powerChart;
                if (data.powers.length == 0) {
                    powerChart.setVisibility(View.GONE);
                } else {
                    powerChart.setData(data);
                }
                // Makes onPrepareMenu run again, so the delete item is enabled once a
                // record has arrived.
                fragment.requireActivity().invalidateOptionsMenu();
                // Unit is required by the Function1 contract; CallbackObserver ignores the result.
                return Unit.INSTANCE;
            }
        }
        RecordObserver recordObserver = new RecordObserver();
        // The view lifecycle owner ties the observer to the view, so LiveData drops it when the
        // view is destroyed and a recreated view observes afresh.
        liveData.observe(getViewLifecycleOwner(), new CallbackObserver(recordObserver));
        // App-wide flag: the purchase card is hidden while it is true and shown while it is false.
        LiveData<Boolean> liveData2 = AppState.activeLiveData;
        final class ActiveStateObserver extends Lambda implements Function1 {
            public ActiveStateObserver() {
                super(1);
            }

            @Override
            public final Object invoke(Object value) {
                Boolean active = (Boolean) value;
                // Unboxing throws on null, so this LiveData must not emit null.
                RecordFragment.this.binding.purchase.setVisibility(active.booleanValue() ? View.GONE : View.VISIBLE);
                return Unit.INSTANCE;
            }
        }
        ActiveStateObserver activeStateObserver = new ActiveStateObserver();
        liveData2.observe(getViewLifecycleOwner(), new CallbackObserver(activeStateObserver));
        ((BaseActivity2) requireActivity()).addMenuCallback(this);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_delete:
                DeleteRecordDialog fragment = new DeleteRecordDialog();
                Bundle args = new Bundle();
                args.putInt("rikka.fpsmonitor.b", this.recordId);
                fragment.setArguments(args);
                fragment.show(getParentFragmentManager(), null);
                return true;
            case R.id.action_export:
                Context context = requireContext();
                Intent intent = new Intent(requireContext(), ExportRecordsActivity.class);
                // The export activity takes an array, so a single record is wrapped as a
                // one-element array.
                int[] recordIds = {this.recordId};
                intent.putExtra("rikka.fpsmonitor.h", recordIds);
                context.startActivity(intent);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu must contain action_delete, because onPrepareMenu looks it up and uses
        // it without a null check.
        inflater.inflate(R.menu.record, menu);
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        // Delete stays disabled until the record LiveData holds a non-null value.
        deleteItem.setEnabled(((RecordViewModel) this.viewModel.getValue()).recordsLiveData.getValue() != null);
    }
}
