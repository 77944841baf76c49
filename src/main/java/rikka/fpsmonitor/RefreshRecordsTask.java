/*
 * A coroutine body that runs RecordListViewModel.refreshRecords once for the view model it holds
 * and then completes with Unit. create builds a new instance bound to the given continuation and
 * carries over the same view model. invoke runs that new instance's invokeSuspend directly, so
 * each invocation works on its own task object.
 */
package rikka.fpsmonitor;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.example.fpsmonitor.component.recordlist.RecordListViewModel$2$1",
   f = "RecordListViewModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class RefreshRecordsTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final RecordListViewModel viewModel;

   public RefreshRecordsTask(RecordListViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   public final Continuation create(Object value, Continuation completion) {
      RefreshRecordsTask l = new RefreshRecordsTask(viewModel, completion);
      return (Continuation) l;
   }

   public final Object invoke(Object p, Object t) {
      return ((RefreshRecordsTask)this.create(p, (Continuation) t)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      // Rethrows a failed resume result before any refresh is attempted.
      ResultKt.throwOnFailure(result);
      RecordListViewModel.refreshRecords(this.viewModel);
      return Unit.INSTANCE;
   }
}
