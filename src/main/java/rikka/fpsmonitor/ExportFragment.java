package rikka.fpsmonitor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.BaseTransientBottomBar$c;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Screen that exports the records whose ids the host passed in, and mirrors the view model's
 * export state in its views.
 */
public final class ExportFragment extends BaseFragment {
    public static final int INITIAL_VALUE;
    public ExportViewBinding exportBinding;
    public final LazyValue recordIds$delegate;
    public final ViewModelLazyValue viewModel$delegate;
    public final ForwardingObserver resultHolder;

    static {
        INITIAL_VALUE = 0;
    }

    public ExportFragment() {
        // Reads the record ids handed to the hosting activity
        final class RecordIdsLambda extends KotlinLambda<int[]> implements Producer<int[]> {
            public RecordIdsLambda() {
                super(0);
            }

            @Override
            public final int[] produce() {
                // The host intent must carry an int array under this key. A null array fails at
                // the first .length read in R.
                return ExportFragment.this.U().getIntent().getExtras().getIntArray("rikka.fpsmonitor.h");
            }
        }
        // The ids are read through the lazy delegate on first use, not at construction, when no
        // host is reachable yet.
        recordIds$delegate = KotlinHelpers.lazy(new RecordIdsLambda());
        final class ViewModelCreatorLambda extends KotlinLambda implements Producer {
            public ViewModelCreatorLambda() {
                super(0);
            }

            @Override
            public final Object produce() {
                ExportFragment fragment = ExportFragment.this;
                // Building the view model also resolves recordIds, so the ids must be readable by
                // then.
                return new ExportRecordsViewModel(fragment.W(), (int[]) fragment.recordIds$delegate.getValue());
            }
        }
        ViewModelCreatorLambda viewModelCreator = new ViewModelCreatorLambda();
        // HostActivityProvider hands back this fragment, so the view model store comes from the
        // fragment itself.
        HostActivityProvider ownerProducer = new HostActivityProvider(this);
        viewModel$delegate = new ViewModelLazyValue<>(new ViewModelStoreOwnerProvider(ownerProducer), viewModelCreator,
                ExportRecordsViewModel.class);
        FolderPickerContract contract = new FolderPickerContract();
        ExportDirectoryCallback callback = new ExportDirectoryCallback(this);
        ResultRegistryProvider registryProvider = new ResultRegistryProvider(this);
        // Registration is only accepted while g_2 is at most 1. Any later call throws instead of
        // registering.
        if (g_2 > 1) {
            throw new IllegalStateException("Fragment " + this
                    + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }
        // The listener and resultHolder receive this same AtomicReference, so both refer to one
        // slot.
        AtomicReference atomicReference = new AtomicReference<>();
        androidx.fragment.app.e preAttachedListener = new androidx.fragment.app.e(this, registryProvider,
                atomicReference, contract, callback);
        // Registers right away when already attached, otherwise once the fragment gets attached
        if (g_2 >= 0) {
            preAttachedListener.a();
        } else {
            Y.add(preAttachedListener);
        }
        this.resultHolder = new ForwardingObserver(atomicReference);
    }

    @Override
    public final void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
    }

    @Override
    public final View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.export_fragment, container, false);
        // missingId is set before each lookup, so on failure it names the first child that was
        // absent.
        int missingId = R.id.export_buttons_container;
        LinearLayout buttonsContainer = (LinearLayout) ViewLookup.findChildViewById(view, R.id.export_buttons_container);
        if (buttonsContainer != null) {
            missingId = R.id.export_error;
            TextView errorText = (TextView) ViewLookup.findChildViewById(view, R.id.export_error);
            if (errorText != null) {
                missingId = R.id.export_error_container;
                LinearLayout errorContainer = (LinearLayout) ViewLookup.findChildViewById(view,
                        R.id.export_error_container);
                if (errorContainer != null) {
                    missingId = R.id.export_error_title;
                    if ((TextView) ViewLookup.findChildViewById(view, R.id.export_error_title) != null) {
                        missingId = R.id.export_progress;
                        TextView progressText = (TextView) ViewLookup.findChildViewById(view, R.id.export_progress);
                        if (progressText != null) {
                            missingId = R.id.export_progress_container;
                            LinearLayout progressContainer = (LinearLayout) ViewLookup.findChildViewById(view,
                                    R.id.export_progress_container);
                            if (progressContainer != null) {
                                missingId = R.id.export_sub_progress;
                                TextView subProgressText = (TextView) ViewLookup.findChildViewById(view,
                                        R.id.export_sub_progress);
                                if (subProgressText != null) {
                                    missingId = R.id.export_to_phone;
                                    MaterialCardView phoneCard = (MaterialCardView) ViewLookup.findChildViewById(view,
                                            R.id.export_to_phone);
                                    if (phoneCard != null) {
                                        missingId = R.id.export_to_phone_path;
                                        TextView phonePathText = (TextView) ViewLookup.findChildViewById(view,
                                                R.id.export_to_phone_path);
                                        if (phonePathText != null) {
                                            missingId = R.id.export_to_saf;
                                            MaterialCardView safCard = (MaterialCardView) ViewLookup.findChildViewById(
                                                    view, R.id.export_to_saf);
                                            if (safCard != null) {
                                                missingId = R.id.export_to_title;
                                                TextView titleText = (TextView) ViewLookup.findChildViewById(view,
                                                        R.id.export_to_title);
                                                if (titleText != null) {
                                                    missingId = R.id.export_working_title;
                                                    TextView workingTitleText = (TextView) ViewLookup.findChildViewById(
                                                            view, R.id.export_working_title);
                                                    if (workingTitleText != null) {
                                                        // The layout's root must be a NestedScrollView, or
                                                        // this cast throws.
                                                        NestedScrollView root = (NestedScrollView) view;
                                                        missingId = R.id.overall_progress;
                                                        LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewLookup
                                                                .findChildViewById(view, R.id.overall_progress);
                                                        if (progressIndicator != null) {
                                                            missingId = R.id.purchase;
                                                            MaterialCardView purchaseCard = (MaterialCardView) ViewLookup
                                                                    .findChildViewById(view, R.id.purchase);
                                                            if (purchaseCard != null) {
                                                                missingId = R.id.sub_progress;
                                                                LinearProgressIndicator subProgressIndicator = (LinearProgressIndicator) ViewLookup
                                                                        .findChildViewById(view, R.id.sub_progress);
                                                                if (subProgressIndicator != null) {
                                                                    exportBinding = new ExportViewBinding(root,
                                                                            buttonsContainer, errorText, errorContainer,
                                                                            progressText, progressContainer,
                                                                            subProgressText, phoneCard, phonePathText,
                                                                            safCard, titleText, workingTitleText,
                                                                            progressIndicator, purchaseCard,
                                                                            subProgressIndicator);
                                                                    return root;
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
        // Error path: the message carries the resource name of the first missing id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void R(final View view, Bundle savedInstanceState) {
        // Fills static texts, wires both export cards, then observes three LiveData sources for
        // the life of the view.
        TextView textView = exportBinding.titleText;
        Resources resourcesV = v();
        LazyValue recordIds = this.recordIds$delegate;
        // The record count is both the plural quantity and the format argument: 3 ids select the
        // "other" form and print 3.
        textView.setText(resourcesV.getQuantityString(R.plurals.export_records_to,
                ((int[]) recordIds.getValue()).length, Integer.valueOf(((int[]) recordIds.getValue()).length)));
        exportBinding.workingTitleText.setText(v().getQuantityString(R.plurals.exporting_x_records,
                ((int[]) recordIds.getValue()).length, Integer.valueOf(((int[]) recordIds.getValue()).length)));
        // The path text is filled into the description string's placeholder.
        exportBinding.phonePathText.setText(y(R.string.export_device_storage_description, "Documents/TakoStats"));
        exportBinding.phoneCard.setOnClickListener(new ExportClickListener(0, this));
        exportBinding.safCard.setOnClickListener(new PickerClickListener(this, 2));
        LiveData liveData = AppState.activeLiveData;
        ViewLifecycleOwner viewLifecycleOwnerA = A();
        final class ActiveStateLambda extends KotlinLambda implements Callback {
            public ActiveStateLambda() {
                super(1);
            }

            @Override
            public final Object call(Object o) {
                Boolean active = (Boolean) o;
                // 8 is View.GONE and 0 is View.VISIBLE: the purchase card hides while active is
                // true.
                ExportFragment.this.exportBinding.purchaseCard.setVisibility(active.booleanValue() ? 8 : 0);
                return UnitResult.INSTANCE;
            }
        }
        ActiveStateLambda activeStateLambda = new ActiveStateLambda();
        liveData.e(viewLifecycleOwnerA, new LiveDataFunctionObserver(activeStateLambda));
        ViewModelLazyValue viewModel = this.viewModel$delegate;
        LiveData hasRecordsLiveData = ((ExportRecordsViewModel) ((LazyValue) viewModel).getValue()).hasRecords;
        ViewLifecycleOwner viewLifecycleOwnerA2 = A();
        final class HasRecordsLambda extends KotlinLambda implements Callback {
            public HasRecordsLambda() {
                super(1);
            }

            @Override
            public final Object call(Object o) {
                Boolean hasRecords = (Boolean) o;
                ExportFragment fragment = ExportFragment.this;
                // Both export targets are enabled or disabled together, following hasRecords.
                fragment.exportBinding.phoneCard.setEnabled(hasRecords);
                fragment.exportBinding.safCard.setEnabled(hasRecords);
                return UnitResult.INSTANCE;
            }
        }
        HasRecordsLambda hasRecordsLambda = new HasRecordsLambda();
        hasRecordsLiveData.e(viewLifecycleOwnerA2, new LiveDataFunctionObserver(hasRecordsLambda));
        LiveData liveData2 = ((ExportRecordsViewModel) ((LazyValue) viewModel).getValue()).exportState;
        ViewLifecycleOwner viewLifecycleOwnerA3 = A();
        final class ExportStateLambda extends KotlinLambda implements Callback {
            public ExportStateLambda() {
                super(1);
            }

            @Override
            public final Object call(Object o) {
                ExportState it = (ExportState) o;
                ExportViewBinding binding = ExportFragment.this.exportBinding;
                // Precedence is error, then running, then completed, then idle. An error shows its
                // stack trace and brings the buttons back.
                if (it.error != null) {
                    binding.buttonsContainer.setVisibility(0);
                    binding.progressContainer.setVisibility(8);
                    binding.errorContainer.setVisibility(0);
                    binding.errorText.setText(Log.getStackTraceString(it.error));
                    return UnitResult.INSTANCE;
                }
                if (it.running) {
                    binding.buttonsContainer.setVisibility(8);
                    binding.progressContainer.setVisibility(0);
                    binding.errorContainer.setVisibility(8);
                    // A negative progressMax means an unknown total, so the bar turns
                    // indeterminate with a please-wait text.
                    if (it.progressMax >= 0) {
                        // The plural quantity follows progressMax, not progress: progress 2 of max
                        // 5 uses the form for 5.
                        binding.progressText.setText(ExportFragment.this.v().getQuantityString(R.plurals.export_progress,
                                it.progressMax, Integer.valueOf(it.progress), Integer.valueOf(it.progressMax)));
                        binding.progressIndicator.setIndeterminate(false);
                        binding.progressIndicator.setMax(it.progressMax);
                        binding.progressIndicator.setProgress(it.progress);
                    } else {
                        binding.progressText.setText(ExportFragment.this.w(R.string.export_progress_please_wait));
                        binding.progressIndicator.setIndeterminate(true);
                    }
                    // Sub-progress follows the same rule but uses a plain string with no plural.
                    if (it.subProgressMax >= 0) {
                        binding.subProgressText.setText(ExportFragment.this.v().getString(R.string.export_sub_progress,
                                Integer.valueOf(it.subProgress), Integer.valueOf(it.subProgressMax)));
                        binding.subProgressIndicator.setIndeterminate(false);
                        binding.subProgressIndicator.setMax(it.subProgressMax);
                        binding.subProgressIndicator.setProgress(it.subProgress);
                        return UnitResult.INSTANCE;
                    }
                    binding.subProgressText.setText(ExportFragment.this.w(R.string.export_progress_please_wait));
                    binding.subProgressIndicator.setIndeterminate(true);
                    return UnitResult.INSTANCE;
                }
                // Neither running nor completed: idle layout, buttons only.
                if (!it.completed) {
                    binding.buttonsContainer.setVisibility(0);
                    binding.progressContainer.setVisibility(8);
                    binding.errorContainer.setVisibility(8);
                    return UnitResult.INSTANCE;
                }
                binding.buttonsContainer.setVisibility(0);
                binding.progressContainer.setVisibility(8);
                binding.errorContainer.setVisibility(8);
                // Completed: restore the buttons, then show the saved path in a snackbar.
                View candidate = view;
                String message = ExportFragment.this.y(R.string.export_has_been_saved_to, it.savedPath);
                // Looks up the view group that hosts the snackbar
                ViewGroup group = null;
                // Walks up from the fragment's view. A CoordinatorLayout or the
                // android.R.id.content frame ends the search at once.
                do {
                    if (candidate instanceof CoordinatorLayout) {
                        group = (ViewGroup) candidate;
                        break;
                    }
                    if (candidate instanceof FrameLayout) {
                        if (candidate.getId() == android.R.id.content) {
                            group = (ViewGroup) candidate;
                            break;
                        }
                        // Any other FrameLayout is kept as a fallback, so the outermost one seen
                        // wins if no better match exists.
                        group = (ViewGroup) candidate;
                    }
                    if (candidate != null) {
                        ViewParent parent = candidate.getParent();
                        if (parent instanceof View) {
                            candidate = (View) parent;
                        } else {
                            candidate = null;
                        }
                    }
                } while (candidate != null);
                // Without any CoordinatorLayout or FrameLayout above the view, no snackbar can be
                // placed.
                if (group == null) {
                    throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                }
                Context context = group.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                TypedArray array = context.obtainStyledAttributes(Snackbar.B);
                // Both style attributes must resolve (not -1) for the mtrl layout; otherwise the
                // design layout is inflated.
                int resourceId = array.getResourceId(0, -1);
                int resourceId1 = array.getResourceId(1, -1);
                // The TypedArray is recycled as soon as both ids are read, before the layout is
                // inflated.
                array.recycle();
                SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate(resourceId != -1
                        && resourceId1 != -1
                        ? R.layout.mtrl_layout_snackbar_include
                        : R.layout.design_layout_snackbar_include, group, false);
                // The inflated layout is passed twice, as both the content view and its callback.
                Snackbar snackbar = new Snackbar(context, group, layout, layout);
                ((SnackbarContentLayout) snackbar.i_2.getChildAt(0)).getMessageView().setText(message);
                snackbar.k = 0;
                // Hands the snackbar over to the shared snackbar queue
                com.google.android.material.snackbar.g manager = com.google.android.material.snackbar.g.b();
                int duration = snackbar.g();
                BaseTransientBottomBar$c managerCallback = snackbar.t;
                boolean isNext = false;
                // All queue reads and writes happen under manager.a so the snackbar record is not
                // changed concurrently.
                synchronized (manager.a) {
                    // Already the current entry: only its duration is updated and it is re-run
                    // through manager.d, with nothing queued.
                    if (manager.c(managerCallback)) {
                        com.google.android.material.snackbar.g.c current = manager.c;
                        current.b = duration;
                        manager.b.removeCallbacksAndMessages(current);
                        manager.d(manager.c);
                        return UnitResult.INSTANCE;
                    }
                    com.google.android.material.snackbar.g.c next = manager.d;
                    if (next != null && managerCallback != null) {
                        if (next.a.get() == managerCallback) {
                            isNext = true;
                        }
                    }
                    // If this callback already waits in manager.d its duration is refreshed.
                    // Otherwise a new record replaces whatever waited there, so at most one entry
                    // waits.
                    if (isNext) {
                        manager.d.b = duration;
                    } else {
                        manager.d = new com.google.android.material.snackbar.g.c(duration, managerCallback);
                    }
                    com.google.android.material.snackbar.g.c current = manager.c;
                    // When there is no current entry, or a(current, 4) returns false, the waiting
                    // entry is promoted and shown.
                    if (current == null || !manager.a(current, 4)) {
                        manager.c = null;
                        com.google.android.material.snackbar.g.c pending = manager.d;
                        if (pending != null) {
                            manager.c = pending;
                            manager.d = null;
                            com.google.android.material.snackbar.g.b shown = pending.a.get();
                            if (shown != null) {
                                shown.a();
                            } else {
                                // If the promoted record's callback is gone, the current slot is
                                // cleared again rather than kept.
                                manager.c = null;
                            }
                        }
                    }
                }
                return UnitResult.INSTANCE;
            }
        }
        ExportStateLambda exportStateLambda = new ExportStateLambda();
        liveData2.e(viewLifecycleOwnerA3, new LiveDataFunctionObserver(exportStateLambda));
    }
}
