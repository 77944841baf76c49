package rikka.fpsmonitor;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Reloads the record list of the view model in the background whenever a record is added or
 * deleted.
 */
public final class RecordChangedCallback implements FpsMonitorManager.RecordListener {

    public final RecordListViewModel viewModel;

    public RecordChangedCallback(RecordListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onRecordChanged() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new RefreshRecordsTask(viewModel, null));
    }
}
