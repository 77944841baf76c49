package rikka.fpsmonitor;

import android.app.Application;
import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.concurrent.CancellationException;

public final class RecordListViewModel extends AndroidViewModel {
   /**
    * Loads the records once in the background, then registers an observer so later changes refresh
    * the list.
    */
   public RecordListViewModel(final Context context) {
      super((Application) context.getApplicationContext());

      @DebugMetadata(c = "com.example.fpsmonitor.component.recordlist.RecordListViewModel$1", f = "RecordListViewModel.kt", l = {}, m = "invokeSuspend")
      class LoadRecordsTask extends SuspendLambda implements Function2 {
         LoadRecordsTask(Continuation completion) {
            super(completion);
         }

         public final Continuation create(Object value, Continuation completion) {
            LoadRecordsTask l = new LoadRecordsTask(completion);
            return (Continuation) l;
         }

         public final Object invoke(Object p, Object t) {
            return ((LoadRecordsTask)this.create(p, (Continuation) t)).invokeSuspend(Unit.a);
         }

         public final Object invokeSuspend(Object result) {
            ResultKt.A(result);
            RecordListViewModel.refreshRecords(RecordListViewModel.this);
            return Unit.a;
         }
      }

      BuildersKt.j(
         Intrinsics.o(this),
         Dispatchers.b,
         new LoadRecordsTask(null), 2);

      RecordChangedCallback observer = new RecordChangedCallback(this);
      FpsMonitorService2 serviceClient = FpsMonitorManager.service;
      Registry.register(new FpsMonitorManager.RecordChangedObserver(observer));
   }

   /**
    * The diff is computed against the previous items before they are replaced, so the posted pair
    * always matches old to new. If loading fails, items stay unchanged; cancellation is ignored
    * silently.
    */
   public static final void refreshRecords(RecordListViewModel viewModel) {
      try {
         List old = viewModel.items;
         List list = FpsMonitorManager.getServiceList(viewModel.j);
         // true asks DiffUtil to detect moved items as well.
         DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new RecordDiffCallback(old, list), true);
         viewModel.items = list;
         MutableLiveData<Pair<List<RecordInfo>, DiffUtil.DiffResult>> tmpThis = viewModel.mutableRecordsLiveData;
         Pair<List<RecordInfo>, DiffUtil.DiffResult> objectRef = new Pair<>(list, diff);
         tmpThis.k(objectRef);
      } catch (CancellationException ignored) {
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Starts empty, so the first refresh reports every record as inserted.
    */
   public List<? extends RecordInfo> items = EmptyList.g;

   public final MutableLiveData<Pair<List<RecordInfo>, DiffUtil.DiffResult>> mutableRecordsLiveData = new MutableLiveData<>();

   /**
    * Same instance as mutableRecordsLiveData, exposed under a second name.
    */
   public final MutableLiveData recordsLiveData = mutableRecordsLiveData;
}
