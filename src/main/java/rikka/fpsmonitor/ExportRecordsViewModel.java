/*
 * Loads the selected records on an IO coroutine when constructed, then exports them as one zip.
 * Each record's shared memory is mapped read-only, read as a ProfileTable, and written as a data
 * CSV entry and a frametime CSV entry. Progress lives in a single mutable ExportState that the
 * writers update and repost through progressData after every record and every CSV row.
 * createExportFile creates a pending MediaStore entry and calls writeZip, and exportSelected
 * launches ExportTask. Both depend on records, which stays null until the load finishes.
 */
package rikka.fpsmonitor;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.icu.text.DateFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ExportRecordsViewModel extends AndroidViewModel {

    /**
     * Starts false and is set once the load coroutine ends. It is true only when at least one
     * selected record was found, and false on an empty result or a load error.
     */
    public final MutableLiveData<Boolean> hasRecords = new MutableLiveData<>(false);
    /**
     * The same LiveData object as hasRecords under a second name, so observers of either see the
     * same values.
     */
    public final MutableLiveData hasRecordsLiveData = this.hasRecords;
    /**
     * Null until the load coroutine succeeds, and still null after a cancelled or failed load.
     * writeZip needs it to be non-null.
     */
    public List<? extends RecordInfo> records;
    /**
     * One progress object, mutated in place by writeZip, writeRecord and the CSV writers. Each
     * postValue hands observers this same instance, so they read whatever its fields hold when
     * they look.
     */
    public final ExportState exportProgress = new ExportState(0);
    public final MutableLiveData<ExportState> progressData = new MutableLiveData<>(exportProgress);
    /**
     * A second name for progressData; both refer to one LiveData.
     */
    public final MutableLiveData<ExportState> exportState = progressData;

    /**
     * Starts the load at once on the view-model scope with the IO dispatcher, so records and
     * hasRecords are filled after the constructor returns.
     */
    public ExportRecordsViewModel(Context context, int[] ids) {
        super((Application) context.getApplicationContext());

        // Coroutine body that fetches every record from FpsMonitorManager, keeps those whose id is
        // in ids, and publishes the result.
        final class LoadRecords extends SuspendLambda implements Function2<Object, Object, Object> {

            public LoadRecords(int[] selected, Continuation<? super LoadRecords> continuation) {
                super(2, (Continuation<Object>) continuation);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                // Each call returns a fresh instance that reads the captured ids array.
                return (Continuation<Unit>) (Continuation) new LoadRecords(ids, (Continuation<? super LoadRecords>) continuation);
            }

            public final Object invoke(Object obj, Object cont) {
                return ((LoadRecords) (Object) create((CoroutineScope) obj, (Continuation<?>) cont)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                ExportRecordsViewModel exportRecordsViewModel = ExportRecordsViewModel.this;
                ResultKt.throwOnFailure(result);
                try {
                    Iterable<RecordInfo> serviceList = FpsMonitorManager.getServiceList(exportRecordsViewModel.getApplication());
                    int[] selectedIds = ids;
                    // Keeps records in service-list order, not in the order of ids. With ids {7,
                    // 3} and records 1, 3, 5, 7, the result is 3 then 7. A duplicated id does not
                    // duplicate a record, because each record is tested once.
                    ArrayList filtered = new ArrayList<>();
                    Iterator it = serviceList.iterator();
                    while (true) {
                        boolean hasNext = it.hasNext();
                        if (hasNext) {
                            Object item = it.next();
                            int id = ((RecordInfo) item).id;
                            int count = selectedIds.length;
                            int idx = 0;
                            // Linear search of ids for this record's id. idx ends at the match
                            // position, or at -1 when no entry matches, so the total cost is
                            // records times ids.
                            while (true) {
                                if (idx >= count) {
                                    idx = -1;
                                    break;
                                }
                                if (id == selectedIds[idx]) break;
                                idx++;
                            }
                            boolean keep;
                            if (idx >= 0) {
                                keep = true;
                            } else {
                                keep = false;
                            }
                            if (keep) {
                                filtered.add(item);
                            }
                        } else {
                            // records is assigned before the post is queued, so a true value is
                            // posted only after records holds a non-empty list.
                            exportRecordsViewModel.records = filtered;
                            exportRecordsViewModel.hasRecords.postValue(!filtered.isEmpty());
                            return Unit.INSTANCE;
                        }
                    }
                } catch (CancellationException e) {
                    return Unit.INSTANCE;
                } catch (Throwable e) {
                    Log.e("TakoStats", Log.getStackTraceString(e));
                    exportRecordsViewModel.hasRecords.postValue(false);
                    return Unit.INSTANCE;
                }
            }
        }

        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadRecords(ids, null));
    }

    /**
     * Creates a zip named "export_" plus the date and time in the device's default format, under
     * Documents/TakoStats on primary external storage, and fills it through writeZip.
     */
    public static final void createExportFile(ExportRecordsViewModel exportRecordsViewModel) throws IOException, ErrnoException {
        String dateTime = DateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis()));
        ContentResolver contentResolver = ((FpsMonitorApplication) exportRecordsViewModel.getApplication()).getContentResolver();
        Uri path = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        ContentValues value = new ContentValues();
        value.put(MediaStore.MediaColumns.RELATIVE_PATH, "Documents/TakoStats");
        value.put(MediaStore.MediaColumns.DISPLAY_NAME, "export_" + dateTime + ".zip");
        // IS_PENDING 1 keeps the new item hidden from other apps while it is written. The update
        // after writeZip sets it back to 0 to publish the file.
        value.put(MediaStore.MediaColumns.IS_PENDING, 1);
        value.put(MediaStore.MediaColumns.MIME_TYPE, "application/zip");
        Uri insert = contentResolver.insert(path, value);
        // insert returns null when the provider cannot create the row. The export then stops with
        // an exception before anything is written.
        if (insert == null) {
            throw new IllegalArgumentException("Cannot open create file in Documents/TakoStats");
        }
        exportRecordsViewModel.writeZip(insert);
        // Cleared so the update changes only IS_PENDING and does not resend the path, the name and
        // the type.
        value.clear();
        value.put(MediaStore.MediaColumns.IS_PENDING, 0);
        contentResolver.update(insert, value, null, null);
    }

    /**
     * Does nothing while records is null (load not finished or failed) or empty. Otherwise it runs
     * ExportTask on the IO dispatcher with the count and the target uri.
     */
    public final void exportSelected(int selectedCount, Uri uri) {
        List<? extends RecordInfo> records = this.records;
        if (records == null || records.isEmpty()) {
            return;
        }
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ExportTask(this, selectedCount, uri, null));
    }

    /**
     * Writes every loaded record into a zip at uri and sets savedPath to the stored display name.
     * It needs records to be non-null, which holds only after a successful load.
     */
    public final void writeZip(Uri uri) throws IOException, ErrnoException {
        List<? extends RecordInfo> records = this.records;
        int recordCount = (records == null ? null : records).size();
        ExportState exportProgress = this.exportProgress;
        // progressMax counts records, and progress is reset so that a second export starts from
        // zero.
        exportProgress.progressMax = recordCount;
        exportProgress.progress = 0;
        ContentResolver contentResolver = ((FpsMonitorApplication) getApplication()).getContentResolver();
        // "w" opens the target for writing. A null descriptor becomes a NullPointerException with
        // the given message.
        ParcelFileDescriptor open = contentResolver.openFileDescriptor(uri, "w", null);
        try {
            Objects.requireNonNull(open, "Cannot open file descriptor");
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(open.getFileDescriptor()));
            Throwable th3;
            try {
                List<? extends RecordInfo> records3 = this.records;
                for (RecordInfo recordItem : records3 == null ? null : records3) {
                    // progress is raised before each record is written. With 3 records it reads 1,
                    // 2 and 3 while the first, second and third are in progress, so 3 of 3 means
                    // the last record has started.
                    exportProgress.progress++;
                    this.progressData.postValue(exportProgress);
                    writeRecord(zos, recordItem);
                }
                th3 = null;
            } catch (Throwable zosThrowable) {
                try {
                    throw zosThrowable;
                } catch (Throwable zosResult) {
                    // closeFinally closes the zip stream, attaches any close failure as suppressed
                    // to the original exception, and the original is then rethrown.
                    CloseableKt.closeFinally(zos, zosThrowable);
                    throw zosResult;
                }
            }
            // The zip stream is closed first, so its trailing data is written while the descriptor
            // is still open.
            CloseableKt.closeFinally(zos, th3);
        } catch (Throwable openThrowable) {
            CloseableKt.closeFinally(open, openThrowable);
            throw openThrowable;
        }
        CloseableKt.closeFinally(open, null);
        // Reads back the stored display name for the UI. A null cursor or no rows leave savedPath
        // unchanged.
        Cursor query = contentResolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
        if (query == null) {
            return;
        }
        try {
            int nameColumn = query.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            if (query.moveToFirst()) {
                exportProgress.savedPath = query.getString(nameColumn);
            }
        } catch (Throwable th5) {
            try {
                throw th5;
            } finally {
                CloseableKt.closeFinally(query, th5);
            }
        }
        CloseableKt.closeFinally(query, null);
    }

    /**
     * Exports one record as two zip entries. The record's shared memory is fetched from the
     * service by id, mapped read-only and parsed as a ProfileTable. The mapping and the
     * SharedMemory are released both on success and on failure.
     */
    public final void writeRecord(ZipOutputStream zipOut, RecordInfo informationItem) throws IOException, ErrnoException {
        ExportState exportProgress = this.exportProgress;
        ByteBuffer byteBufferV = null;
        SharedMemory memory = null;
        try {
            int recordId = informationItem.id;
            try {
                memory = FpsMonitorManager.service.getSharedMemory(recordId);
            } catch (RemoteException e) {
                // A binder failure becomes an unchecked exception and reaches the catch below
                // before anything has been mapped.
                throw new RuntimeException(e);
            }
            byteBufferV = memory.mapReadOnly();
            ProfileTable profileTable = ProfileTable.getRoot(byteBufferV);
            String pkg = informationItem.packageName;
            String prefix = informationItem.label + "_" + pkg + "_" + recordId;
            // Both CSV passes advance the same subProgress, so the max adds their row counts: 120
            // FPS samples and 7200 frametimes give 7320.
            exportProgress.subProgressMax = profileTable.fpsLength() + profileTable.frametimesLength();
            exportProgress.subProgress = 0;
            this.progressData.postValue(exportProgress);
            // Entries are named "<label>_<package>_<id>_data.csv": ZipOutputStream rejects a second
            // entry with the same name, so the id keeps two records of one app apart.
            zipOut.putNextEntry(new ZipEntry(prefix + "_data.csv"));
            writeDataCsv(zipOut, profileTable);

            // Each entry is closed before the next one is opened, so the data CSV is complete
            // before the frametimes follow.
            zipOut.closeEntry();
            zipOut.putNextEntry(new ZipEntry(prefix + "_frametimes.csv"));
            writeFrametimeCsv(zipOut, profileTable);
            zipOut.closeEntry();
        } catch (Throwable th) {
            if (byteBufferV != null) {
                SharedMemory.unmap(byteBufferV);
            }
            if (memory != null) {
                memory.close();
            }
            throw th;
        }
        SharedMemory.unmap(byteBufferV);
        memory.close();
    }

    /**
     * Writes one CSV row per FPS sample. Every other series is read at the same index and left
     * blank where it is shorter or absent. The number of CPU frequency columns comes from the
     * first sample's core count.
     */
    public final void writeDataCsv(ZipOutputStream zipOut, ProfileTable profileTable) throws IOException {
        int frameCount = profileTable.fpsLength();
        // An offset of 0 is treated as a missing field. Such a series gets length 0, so its column
        // is blank on every row.
        int cpuUsageOffset = profileTable.fieldOffset(8);
        int cpuUsageLen = cpuUsageOffset != 0 ? profileTable.vectorLength(cpuUsageOffset) : 0;
        int cpuFreqsOffset = profileTable.fieldOffset(20);
        int cpuFreqsLength = cpuFreqsOffset != 0 ? profileTable.vectorLength(cpuFreqsOffset) : 0;
        int cpuTempOffset = profileTable.fieldOffset(10);
        int cpuTempLength = cpuTempOffset != 0 ? profileTable.vectorLength(cpuTempOffset) : 0;
        int gpuTempOffset = profileTable.fieldOffset(12);
        int gpuTempLength = gpuTempOffset != 0 ? profileTable.vectorLength(gpuTempOffset) : 0;
        int batteryTempOffset = profileTable.fieldOffset(14);
        int batteryTempLength = batteryTempOffset != 0 ? profileTable.vectorLength(batteryTempOffset) : 0;
        int skinTempOffset = profileTable.fieldOffset(16);
        int skinTempLength = skinTempOffset != 0 ? profileTable.vectorLength(skinTempOffset) : 0;
        int batteryCurrentOffset = profileTable.fieldOffset(22);
        int batteryCurrentLength = batteryCurrentOffset != 0 ? profileTable.vectorLength(batteryCurrentOffset) : 0;
        int batteryVoltageOffset = profileTable.fieldOffset(24);
        int batteryVoltageLength = batteryVoltageOffset != 0 ? profileTable.vectorLength(batteryVoltageOffset) : 0;
        int powerLength = profileTable.powerLength();
        int framePowerOffset = profileTable.fieldOffset(28);
        int framePowerLength = framePowerOffset != 0 ? profileTable.vectorLength(framePowerOffset) : 0;
        // The core count comes from the first frequency sample only. If that sample lists 8 cores,
        // every row gets 8 frequency columns: a later sample with 6 leaves the last two blank, and
        // one with 10 has its extra two dropped.
        int cpuCores = 0;
        if (cpuFreqsLength > 0) {
            cpuCores = profileTable.cpuFreqs(0).length();
        }
        zipOut.write("Seconds, FPS, CPU Usage (%),".getBytes(Charsets.UTF_8));
        int coreIndex = 0;
        while (coreIndex < cpuCores) {
            int coreId = coreIndex;
            coreIndex++;
            zipOut.write((" CPU #" + coreId + " Freq (MHz),").getBytes(Charsets.UTF_8));
        }
        zipOut.write("CPU Temperature (°C), GPU Temperature (°C), Battery Temperature (°C), Device Skin Temperature (°C), Battery Current (mA), Battery Voltage (mV), Power (mW), Frame Power (mW)\n".getBytes(Charsets.UTF_8));
        for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
            // The first column is the 1-based sample index, written under the "Seconds" header.
            String frameNumber = String.valueOf(frameIndex + 1);
            // FPS is stored in tenths, so a value of 595 becomes 59.5 before formatDecimal with 1.
            String displayFps = CertificateBytes.formatDecimal(Float.valueOf(((float) profileTable.fps(frameIndex).value()) / 10), 1);

            String displayCpuUsage = "";
            if (frameIndex < cpuUsageLen) {
                // CPU usage is read directly from the vector: element i is a 16-bit value at
                // vectorStart plus 2 * i bytes.
                ShortCursor cpuUsageVector = new ShortCursor();
                int index = profileTable.fieldOffset(8);
                if (index != 0) {
                    int startPos = profileTable.vectorStart(index) + (frameIndex * 2);
                    ByteBuffer tableBuffer = profileTable.buffer;
                    cpuUsageVector.buffer = tableBuffer;
                    if (tableBuffer != null) {
                        cpuUsageVector.offset = startPos;
                    } else {
                        cpuUsageVector.offset = 0;
                    }
                } else {
                    cpuUsageVector = null;
                }
                // The mask reads the short as unsigned, and the int cast truncates the tenths: 875
                // becomes 87.5 and is written as 87.
                displayCpuUsage = String.valueOf((int) ((cpuUsageVector.buffer.getShort(cpuUsageVector.offset + 0) & '\uFFFF') / 10.0f));
            }
            zipOut.write((frameNumber + ", " + displayFps + ", " + displayCpuUsage + ",").getBytes(Charsets.UTF_8));

            for (int coreIndex2 = 0; coreIndex2 < cpuCores; coreIndex2++) {
                String colFreq;
                if (frameIndex >= cpuFreqsLength) {
                    colFreq = "";
                } else if (coreIndex2 >= profileTable.cpuFreqs(frameIndex).length()) {
                    colFreq = "";
                } else {
                    // Frequencies are divided by 1000 and truncated for the MHz column: 1804800
                    // becomes 1804.
                    colFreq = String.valueOf((int) (profileTable.cpuFreqs(frameIndex).get(coreIndex2) / 1000.0f));
                }
                zipOut.write((" " + colFreq + ",").getBytes(Charsets.UTF_8));
            }

            String colCpuTemp;
            if (frameIndex >= cpuTempLength) {
                colCpuTemp = "";
            } else {
                // Temperatures are stored in tenths of a degree, so 352 becomes 35.2 before
                // formatDecimal with 1.
                colCpuTemp = CertificateBytes.formatDecimal(Float.valueOf(profileTable.cpuTemperature(frameIndex) / 10.0f), 1);
            }

            String colGpuTemp;
            if (frameIndex >= gpuTempLength) {
                colGpuTemp = "";
            } else {
                colGpuTemp = CertificateBytes.formatDecimal(Float.valueOf(profileTable.gpuTemperature(frameIndex) / 10.0f), 1);
            }

            String colBatteryTemp;
            if (frameIndex >= batteryTempLength) {
                colBatteryTemp = "";
            } else {
                colBatteryTemp = CertificateBytes.formatDecimal(Float.valueOf(profileTable.batteryTemperature(frameIndex) / 10.0f), 1);
            }

            String colSkinTemp;
            if (frameIndex >= skinTempLength) {
                colSkinTemp = "";
            } else {
                colSkinTemp = CertificateBytes.formatDecimal(Float.valueOf(profileTable.skinTemperature(frameIndex) / 10.0f), 1);
            }

            String colBatteryCurrent;
            if (frameIndex >= batteryCurrentLength) {
                colBatteryCurrent = "";
            } else {
                // Current and voltage are written as stored, with no scaling.
                colBatteryCurrent = String.valueOf(profileTable.batteryCurrent(frameIndex));
            }

            String colBatteryVoltage;
            if (frameIndex >= batteryVoltageLength) {
                colBatteryVoltage = "";
            } else {
                colBatteryVoltage = String.valueOf(profileTable.batteryVoltage(frameIndex));
            }

            String colPower;
            if (frameIndex >= powerLength) {
                colPower = "";
            } else {
                // Power and frame power are divided by 1000 for the mW columns.
                colPower = String.valueOf(profileTable.power(frameIndex) / 1000);
            }

            String colFramePower;
            if (frameIndex >= framePowerLength) {
                colFramePower = "";
            } else {
                colFramePower = String.valueOf(profileTable.framePower(frameIndex) / 1000);
            }

            zipOut.write((" " + colCpuTemp + ", " + colGpuTemp + ", " + colBatteryTemp + ", " + colSkinTemp + ", " + colBatteryCurrent + ", " + colBatteryVoltage + ", " + colPower + ", " + colFramePower + "\n").getBytes(Charsets.UTF_8));
            ExportState exportProgress = this.exportProgress;
            // Shares subProgress with the frametime pass, so progress runs on across both entries.
            exportProgress.subProgress++;
            this.progressData.postValue(exportProgress);
        }
    }

    /**
     * Writes one row per frametime: the 1-based frame number and the frame time in milliseconds.
     */
    public final void writeFrametimeCsv(ZipOutputStream zipOut, ProfileTable profileTable) throws IOException {
        int frameCount = profileTable.frametimesLength();
        zipOut.write("Frame #, Frametime (ms)\n".getBytes(Charsets.UTF_8));
        for (int index = 0; index < frameCount; index++) {
            String frameNumber = String.valueOf(index + 1);
            BufferCursor cursor = profileTable.frametime(index);
            // Frametimes are unsigned 16-bit values divided by 1000. 16667 becomes 16.667 before
            // formatDecimal with 2, and the largest storable value, 65535, gives 65.535.
            String frameTime = CertificateBytes.formatDecimal(Float.valueOf((cursor.buffer.getShort(cursor.offset + 0) & '\uFFFF') / 1000.0f), 2);
            zipOut.write((frameNumber + ", " + frameTime + "\n").getBytes(Charsets.UTF_8));
            ExportState exportProgress = this.exportProgress;
            // Continues the subProgress count that writeDataCsv left, toward the subProgressMax
            // set in writeRecord.
            exportProgress.subProgress++;
            this.progressData.postValue(exportProgress);
        }
    }
}
