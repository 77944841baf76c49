package rikka.fpsmonitor;

@DebugMetadata(
   c = "com.example.fpsmonitor.component.recordlist.RecordListViewModel$2$1",
   f = "RecordListViewModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class RefreshRecordsTask extends SuspendLambda implements Function2 {
   public final RecordListViewModel viewModel;

   public RefreshRecordsTask(RecordListViewModel viewModel, Continuation completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   // Each invocation gets a fresh instance bound to the same view model.
   public final Continuation create(Object value, Continuation completion) {
      RefreshRecordsTask l = new RefreshRecordsTask(viewModel, completion);
      return (Continuation) l;
   }

   public final Object invoke(Object p, Object t) {
      return ((RefreshRecordsTask)this.create(p, (Continuation) t)).invokeSuspend(Unit.a);
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.A(result);
      RecordListViewModel.refreshRecords(this.viewModel);
      return Unit.a;
   }
}
