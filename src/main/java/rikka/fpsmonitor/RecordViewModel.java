package rikka.fpsmonitor;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import java.nio.ByteBuffer;
import java.util.Arrays;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Loads one record from the service in the background and turns it into a {@link RecordData}:
 * the series in the units the charts take, and the summary figures.
 */
public final class RecordViewModel extends AndroidViewModel {

    public final int recordId;
    private final MutableLiveData<RecordData> mutableRecordsLiveData = new MutableLiveData<>();
    /** Null until the record has loaded. */
    public final LiveData<RecordData> recordsLiveData = mutableRecordsLiveData;

    public RecordViewModel(int recordId, Context context) {
        super((Application) context.getApplicationContext());
        this.recordId = recordId;
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            load();
            return Unit.INSTANCE;
        });
    }

    private void load() {
        SharedMemory memory = null;
        ByteBuffer buffer = null;
        try {
            memory = FpsMonitorManager.service.getSharedMemory(recordId);
            // The service gives null when the stored record cannot be read.
            if (memory == null) {
                return;
            }
            buffer = memory.mapReadOnly();
            mutableRecordsLiveData.postValue(read(ProfileTable.getRoot(buffer)));
        } catch (RemoteException | ErrnoException e) {
            Log.e("RecordViewModel", "load record " + recordId, e);
        } finally {
            if (buffer != null) {
                SharedMemory.unmap(buffer);
            }
            if (memory != null) {
                memory.close();
            }
        }
    }

    /** The length of the vector at the vtable offset, 0 when the record lacks it. */
    private static int length(ProfileTable table, int vtableOffset) {
        int offset = table.fieldOffset(vtableOffset);
        return offset != 0 ? table.vectorLength(offset) : 0;
    }

    /**
     * Reads the series (fps and CPU usage stored in tenths, temperatures in tenths of °C, frame
     * times in µs, frequencies in kHz, current in mA, voltage in mV, power in µW) and works out the
     * summary.
     */
    public static RecordData read(ProfileTable table) {
        RecordData data = new RecordData();

        int samples = table.fpsLength();
        data.fps = new float[samples];
        data.timestamps = new long[samples];
        for (int i = 0; i < samples; i++) {
            data.fps[i] = table.fps(i).value() / 10f;
            // One sample a second: the time of a sample is its second.
            data.timestamps[i] = i;
        }

        data.frameTimes = new int[table.frametimesLength()];
        for (int i = 0; i < data.frameTimes.length; i++) {
            BufferCursor cursor = table.frametime(i);
            data.frameTimes[i] = cursor.buffer.getShort(cursor.offset) & 0xFFFF;
        }

        data.cpuUsage = new float[length(table, 8)];
        for (int i = 0; i < data.cpuUsage.length; i++) {
            data.cpuUsage[i] = table.cpuUsage(i) / 10f;
        }

        // Every sample gets the core count of the first; a missing core reads 0.
        data.cpuFrequencies = new int[length(table, 20)][];
        int cores = data.cpuFrequencies.length > 0 ? table.cpuFreqs(0).length() : 0;
        for (int i = 0; i < data.cpuFrequencies.length; i++) {
            LayerTimes frequencies = table.cpuFreqs(i);
            int count = Math.min(cores, frequencies.length());
            data.cpuFrequencies[i] = new int[cores];
            for (int j = 0; j < count; j++) {
                data.cpuFrequencies[i][j] = (int) frequencies.get(j);
            }
        }

        data.cpuTemperatures = new float[length(table, 10)];
        for (int i = 0; i < data.cpuTemperatures.length; i++) {
            data.cpuTemperatures[i] = table.cpuTemperature(i) / 10f;
        }
        data.gpuTemperatures = new float[length(table, 12)];
        for (int i = 0; i < data.gpuTemperatures.length; i++) {
            data.gpuTemperatures[i] = table.gpuTemperature(i) / 10f;
        }
        data.batteryTemperatures = new float[length(table, 14)];
        for (int i = 0; i < data.batteryTemperatures.length; i++) {
            data.batteryTemperatures[i] = table.batteryTemperature(i) / 10f;
        }
        data.skinTemperatures = new float[length(table, 16)];
        for (int i = 0; i < data.skinTemperatures.length; i++) {
            data.skinTemperatures[i] = table.skinTemperature(i) / 10f;
        }

        data.currents = new int[length(table, 22)];
        for (int i = 0; i < data.currents.length; i++) {
            data.currents[i] = table.batteryCurrent(i);
        }
        data.voltages = new int[length(table, 24)];
        for (int i = 0; i < data.voltages.length; i++) {
            data.voltages[i] = table.batteryVoltage(i);
        }
        data.powers = new int[table.powerLength()];
        for (int i = 0; i < data.powers.length; i++) {
            data.powers[i] = table.power(i);
        }
        data.framePowers = new int[length(table, 28)];
        for (int i = 0; i < data.framePowers.length; i++) {
            data.framePowers[i] = table.framePower(i);
        }

        data.avgFps = average(data.fps);
        data.totalFrames = data.frameTimes.length;
        if (data.frameTimes.length > 0) {
            int[] sorted = data.frameTimes.clone();
            Arrays.sort(sorted);
            data.avgFrameTime = (float) (average(sorted) / 1000);
            data.maxFrameTime = sorted[sorted.length - 1] / 1000f;
            // The frame rate that 99% (95%) of the frames reach: from the frame time 99% (95%)
            // of the frames do not exceed.
            data.percentile99Fps = 1_000_000f / Math.max(1, percentile(sorted, 0.99));
            data.percentile95Fps = 1_000_000f / Math.max(1, percentile(sorted, 0.95));
        }
        data.avgPowerConsumption = (float) (average(data.powers) / 1000);
        data.avgFramePowerConsumption = (float) (average(data.framePowers) / 1000);
        return data;
    }

    private static float average(float[] values) {
        double sum = 0;
        for (float value : values) {
            sum += value;
        }
        return values.length > 0 ? (float) (sum / values.length) : 0f;
    }

    private static double average(int[] values) {
        double sum = 0;
        for (int value : values) {
            sum += value;
        }
        return values.length > 0 ? sum / values.length : 0;
    }

    /** The value at the fraction of the sorted values, e.g. 0.99 of 1000 values is the 990th. */
    private static int percentile(int[] sorted, double fraction) {
        int index = (int) Math.ceil(fraction * sorted.length) - 1;
        return sorted[Math.max(0, Math.min(sorted.length - 1, index))];
    }
}
