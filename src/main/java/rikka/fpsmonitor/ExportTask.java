/*
 * Suspend lambda whose create copies the captured view model, count and Uri into a fresh instance,
 * and whose invoke runs that copy's body once; the body changes the view model's single
 * ExportState in place and posts it, so observers get the same object each time.
 */
package rikka.fpsmonitor;

import android.net.Uri;
import android.util.Log;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * One export run, launched on the IO dispatcher: marks the state running, writes the zip (into
 * the Documents folder when no Uri was picked, else into the picked document), then marks it
 * completed or failed. Each step is posted.
 */
public final class ExportTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ExportRecordsViewModel viewModel;
    /** How many record ids were asked for. */
    public final int selectedCount;
    public final Uri uri;

    public ExportTask(ExportRecordsViewModel viewModel, int selectedCount, Uri uri, Continuation<? super ExportTask> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.viewModel = viewModel;
        this.selectedCount = selectedCount;
        this.uri = uri;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ExportTask(viewModel, selectedCount, uri, (Continuation<? super ExportTask>) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ExportTask) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ExportState state = viewModel.exportProgress;
        state.running = true;
        state.completed = false;
        state.error = null;
        // Counters go back to 0 and maxima to -1, so a bar left from an earlier run does not show
        // before this run reports its totals.
        state.progress = 0;
        state.progressMax = -1;
        state.subProgress = 0;
        state.subProgressMax = -1;
        // postValue from the worker thread can be merged with a later post before the main thread
        // runs, so an observer may skip straight to a later state.
        viewModel.progressData.postValue(state);
        try {
            if (uri == null) {
                ExportRecordsViewModel.createExportFile(viewModel);
            } else {
                viewModel.writeZip(uri);
            }
            state.completed = true;
        } catch (CancellationException e) {
            state.running = false;
            viewModel.progressData.postValue(state);
            throw e;
        } catch (Throwable e) {
            Log.e("ExportTask", "export", e);
            state.error = e;
        }
        state.running = false;
        viewModel.progressData.postValue(state);
        return Unit.INSTANCE;
    }
}
