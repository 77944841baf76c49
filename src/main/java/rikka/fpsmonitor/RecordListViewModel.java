/*
 * Keeps the record list for a screen up to date. The constructor launches a coroutine on the IO
 * dispatcher in the view model scope that runs refreshRecords once, and it starts a
 * RecordChangedObserver wrapping a RecordChangedCallback for this view model, which onCleared
 * releases. refreshRecords loads the list through FpsMonitorManager.getServiceList, diffs it
 * against the previous items, stores the new list, and posts the list paired with its DiffResult
 * to mutableRecordsLiveData, which recordsLiveData exposes as the same object.
 */
package rikka.fpsmonitor;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class RecordListViewModel extends AndroidViewModel {
   public RecordListViewModel(final Context context) {
      super((Application) context.getApplicationContext());

      @DebugMetadata(c = "com.example.fpsmonitor.component.recordlist.RecordListViewModel$1", f = "RecordListViewModel.kt", l = {}, m = "invokeSuspend")
      class LoadRecordsTask extends SuspendLambda implements Function2<Object, Object, Object> {
         LoadRecordsTask(Continuation completion) {
            super(2, completion);
         }

         public final Continuation create(Object value, Continuation completion) {
            LoadRecordsTask l = new LoadRecordsTask(completion);
            return (Continuation) l;
         }

         public final Object invoke(Object p, Object t) {
            return ((LoadRecordsTask)this.create(p, (Continuation) t)).invokeSuspend(Unit.INSTANCE);
         }

         // throwOnFailure rethrows if the coroutine was resumed with a failure. Otherwise one
         // refresh runs and the coroutine completes with Unit.
         public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            RecordListViewModel.refreshRecords(RecordListViewModel.this);
            return Unit.INSTANCE;
         }
      }

      // Field initializers such as items and mutableRecordsLiveData run right after super() and
      // before this line, so the task on the IO thread already sees them set.
      BuildersKt.launch(
         ViewModelKt.getViewModelScope(this),
         Dispatchers.getIO(), CoroutineStart.DEFAULT,
         new LoadRecordsTask(null));

      RecordChangedCallback observer = new RecordChangedCallback(this);
      IFpsMonitorService serviceClient = FpsMonitorManager.service;
      this.recordChangedObserver = new FpsMonitorManager.RecordChangedObserver(observer);
      this.recordChangedObserver.onStart();
   }

   /**
    * Listens for record changes while the view model lives.
    */
   public final FpsMonitorManager.RecordChangedObserver recordChangedObserver;

   @Override
   protected void onCleared() {
      this.recordChangedObserver.onRelease();
   }

   /**
    * The diff is computed before items is replaced, so it maps the old list onto the new one;
    * calculateDiff is called with move detection on. If loading or diffing throws, items and the
    * posted value stay as they were. Cancellation is swallowed silently, and any other throwable
    * is only printed.
    */
   public static final void refreshRecords(RecordListViewModel viewModel) {
      try {
         List old = viewModel.items;
         List list = FpsMonitorManager.getServiceList(viewModel.getApplication());
         DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new RecordDiffCallback(old, list), true);
         viewModel.items = list;
         MutableLiveData<Pair<List<RecordInfo>, DiffUtil.DiffResult>> tmpThis = viewModel.mutableRecordsLiveData;
         Pair<List<RecordInfo>, DiffUtil.DiffResult> objectRef = new Pair<>(list, diff);
         // postValue hands the pair to the main thread, which lets this run on the IO dispatcher.
         tmpThis.postValue(objectRef);
      } catch (CancellationException ignored) {
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Starts empty, so the first refresh diffs the loaded records against an empty list.
    */
   public List<? extends RecordInfo> items = Collections.emptyList();

   public final MutableLiveData<Pair<List<RecordInfo>, DiffUtil.DiffResult>> mutableRecordsLiveData = new MutableLiveData<>();

   /**
    * The same object as mutableRecordsLiveData, exposed under a raw MutableLiveData type.
    */
   public final MutableLiveData recordsLiveData = mutableRecordsLiveData;
}
