/*
 * Shows the export screen for a set of record ids read from the host activity's intent, and
 * reflects the progress of an export run by ExportRecordsViewModel. The constructor only sets up
 * deferred work: a lazy read of the ids, a view model factory that consumes them, and a
 * CreateDocument launcher whose result goes to ExportDirectoryCallback. onCreateView must succeed
 * first, because it fills exportBinding, which onViewCreated and every observer then use.
 * onViewCreated fills the titles, wires the two export cards, and observes app-wide active state,
 * the view model's record availability and its export state, switching between the button,
 * progress and error panels.
 */
package rikka.fpsmonitor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExportFragment extends BaseFragment {
    public static final int INITIAL_VALUE;
    /**
     * Null until onCreateView returns. Everything in onViewCreated, including the observer
     * lambdas, dereferences it without a check.
     */
    public ExportViewBinding exportBinding;
    /**
     * Kotlin lazy computes the id array once, on the first getValue. It needs the fragment
     * attached to an activity, so it must not be read from the constructor.
     */
    public final Lazy recordIds$delegate;
    /**
     * Holds the store supplier, the factory lambda and the view model class. The factory is what
     * ties the view model to the same record ids the view counts.
     */
    public final ViewModelLazyValue viewModel$delegate;
    /**
     * CreateDocument takes the suggested file name as its String input. The chosen document is
     * delivered to the callback built in the constructor.
     */
    public final ActivityResultLauncher<String> resultHolder;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * No context or activity is touched here; both lambdas defer requireActivity and
     * requireContext until their value is first requested.
     */
    public ExportFragment() {
        // Reads the record ids handed to the hosting activity
        final class RecordIdsLambda extends Lambda<int[]> implements Function0<int[]> {
            public RecordIdsLambda() {
                // The arity passed to Lambda is 0, matching Function0.
                super(0);
            }

            @Override
            public final int[] invoke() {
                // The host intent must carry an int array under this key. A null array fails at
                // the first .length read in onViewCreated.
                return ExportFragment.this.requireActivity().getIntent().getExtras().getIntArray("rikka.fpsmonitor.h");
            }
        }
        recordIds$delegate = LazyKt.lazy(new RecordIdsLambda());
        final class ViewModelCreatorLambda extends Lambda implements Function0 {
            public ViewModelCreatorLambda() {
                super(0);
            }

            @Override
            public final Object invoke() {
                ExportFragment fragment = ExportFragment.this;
                // Forcing the record-id lazy here means creating the view model also requires an
                // attached activity.
                return new ExportRecordsViewModel(fragment.requireContext(), (int[]) fragment.recordIds$delegate.getValue());
            }
        }
        ViewModelCreatorLambda viewModelCreator = new ViewModelCreatorLambda();
        // The view model store comes from the fragment itself.
        viewModel$delegate = new ViewModelLazyValue<>(this::getViewModelStore, viewModelCreator,
                ExportRecordsViewModel.class);
        ActivityResultContracts.CreateDocument contract = new ActivityResultContracts.CreateDocument();
        // The callback keeps a reference to this fragment so it can act on the returned document.
        ExportDirectoryCallback callback = new ExportDirectoryCallback(this);
        // Must run before the fragment is created (here, at construction).
        this.resultHolder = registerForActivityResult(contract, callback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.export_fragment, container, false);
        // missingId always holds the id of the lookup in progress, so when any lookup yields null
        // the exception names that view. For example, if export_error is absent, missingId is
        // R.id.export_error when control falls through to the throw.
        int missingId = R.id.export_buttons_container;
        LinearLayout buttonsContainer = ViewBindings.findChildViewById(view, R.id.export_buttons_container);
        if (buttonsContainer != null) {
            missingId = R.id.export_error;
            TextView errorText = ViewBindings.findChildViewById(view, R.id.export_error);
            if (errorText != null) {
                missingId = R.id.export_error_container;
                LinearLayout errorContainer = ViewBindings.findChildViewById(view,
                        R.id.export_error_container);
                if (errorContainer != null) {
                    missingId = R.id.export_error_title;
                    // The error title is only checked for presence; it is not kept in the binding.
                    if (ViewBindings.findChildViewById(view, R.id.export_error_title) != null) {
                        missingId = R.id.export_progress;
                        TextView progressText = ViewBindings.findChildViewById(view, R.id.export_progress);
                        if (progressText != null) {
                            missingId = R.id.export_progress_container;
                            LinearLayout progressContainer = ViewBindings.findChildViewById(view,
                                    R.id.export_progress_container);
                            if (progressContainer != null) {
                                missingId = R.id.export_sub_progress;
                                TextView subProgressText = ViewBindings.findChildViewById(view,
                                        R.id.export_sub_progress);
                                if (subProgressText != null) {
                                    missingId = R.id.export_to_phone;
                                    MaterialCardView phoneCard = ViewBindings.findChildViewById(view,
                                            R.id.export_to_phone);
                                    if (phoneCard != null) {
                                        missingId = R.id.export_to_phone_path;
                                        TextView phonePathText = ViewBindings.findChildViewById(view,
                                                R.id.export_to_phone_path);
                                        if (phonePathText != null) {
                                            missingId = R.id.export_to_saf;
                                            MaterialCardView safCard = ViewBindings.findChildViewById(
                                                    view, R.id.export_to_saf);
                                            if (safCard != null) {
                                                missingId = R.id.export_to_title;
                                                TextView titleText = ViewBindings.findChildViewById(view,
                                                        R.id.export_to_title);
                                                if (titleText != null) {
                                                    missingId = R.id.export_working_title;
                                                    TextView workingTitleText = ViewBindings.findChildViewById(
                                                            view, R.id.export_working_title);
                                                    if (workingTitleText != null) {
                                                        // The layout root must be a NestedScrollView, or
                                                        // this cast throws ClassCastException.
                                                        NestedScrollView root = (NestedScrollView) view;
                                                        missingId = R.id.overall_progress;
                                                        LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings
                                                                .findChildViewById(view, R.id.overall_progress);
                                                        if (progressIndicator != null) {
                                                            missingId = R.id.purchase;
                                                            MaterialCardView purchaseCard = (MaterialCardView) ViewBindings
                                                                    .findChildViewById(view, R.id.purchase);
                                                            if (purchaseCard != null) {
                                                                missingId = R.id.sub_progress;
                                                                LinearProgressIndicator subProgressIndicator = (LinearProgressIndicator) ViewBindings
                                                                        .findChildViewById(view, R.id.sub_progress);
                                                                if (subProgressIndicator != null) {
                                                                    // The argument order must match the
                                                                    // ExportViewBinding constructor parameters exactly,
                                                                    // since several share the same type.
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
        // Reached only when one of the nested lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        // Fills static texts, wires both export cards, then observes three LiveData sources for
        // the life of the view.
        // The record count is both the plural quantity and the format argument: 3 ids select the
        // "other" form and print 3.
        int recordCount = ((int[]) this.recordIds$delegate.getValue()).length;
        exportBinding.titleText.setText(getResources().getQuantityString(R.plurals.export_records_to,
                recordCount, recordCount));
        exportBinding.workingTitleText.setText(getResources().getQuantityString(R.plurals.exporting_x_records,
                recordCount, recordCount));
        // The description gets a fixed relative folder path as its format argument.
        exportBinding.phonePathText.setText(getString(R.string.export_device_storage_description, "Documents/TakoStats"));
        // Both cards' listeners receive this fragment, so their click handling can reach its view
        // model and launcher.
        exportBinding.phoneCard.setOnClickListener(new PhoneExportClickListener(0, this));
        exportBinding.safCard.setOnClickListener(new PickerClickListener(this, 2));
        // Shared application-wide state, not owned by this fragment or its view model.
        LiveData liveData = AppState.activeLiveData;
        // Observing with the view lifecycle owner detaches the observers when the view is
        // destroyed, so they never touch a binding from a destroyed view.
        LifecycleOwner viewLifecycleOwnerA = getViewLifecycleOwner();
        final class ActiveStateLambda extends Lambda implements Function1 {
            public ActiveStateLambda() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                // Unboxing throws if the LiveData ever emits null.
                Boolean active = (Boolean) o;
                // The purchase card hides while active is true.
                ExportFragment.this.exportBinding.purchaseCard.setVisibility(active.booleanValue() ? View.GONE : View.VISIBLE);
                return Unit.INSTANCE;
            }
        }
        ActiveStateLambda activeStateLambda = new ActiveStateLambda();
        // The method reference is adapted to a LiveData Observer that forwards each value to the
        // lambda.
        liveData.observe(viewLifecycleOwnerA, activeStateLambda::invoke);
        LiveData hasRecordsLiveData = ((ExportRecordsViewModel) viewModel$delegate.getValue()).hasRecords;
        LifecycleOwner viewLifecycleOwnerA2 = getViewLifecycleOwner();
        final class HasRecordsLambda extends Lambda implements Function1 {
            public HasRecordsLambda() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                Boolean hasRecords = (Boolean) o;
                ExportFragment fragment = ExportFragment.this;
                // The Boolean is auto-unboxed; both cards are enabled or disabled together.
                fragment.exportBinding.phoneCard.setEnabled(hasRecords);
                fragment.exportBinding.safCard.setEnabled(hasRecords);
                return Unit.INSTANCE;
            }
        }
        HasRecordsLambda hasRecordsLambda = new HasRecordsLambda();
        hasRecordsLiveData.observe(viewLifecycleOwnerA2, hasRecordsLambda::invoke);
        LiveData liveData2 = ((ExportRecordsViewModel) viewModel$delegate.getValue()).exportState;
        LifecycleOwner viewLifecycleOwnerA3 = getViewLifecycleOwner();
        final class ExportStateLambda extends Lambda implements Function1 {
            public ExportStateLambda() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                ExportState it = (ExportState) o;
                ExportViewBinding binding = ExportFragment.this.exportBinding;
                // Order of checks sets precedence: an error wins over running, and running wins
                // over the completed and idle states.
                if (it.error != null) {
                    binding.buttonsContainer.setVisibility(View.VISIBLE);
                    binding.progressContainer.setVisibility(View.GONE);
                    binding.errorContainer.setVisibility(View.VISIBLE);
                    // The full stack trace of the error is shown as plain text.
                    binding.errorText.setText(Log.getStackTraceString(it.error));
                    return Unit.INSTANCE;
                }
                if (it.running) {
                    binding.buttonsContainer.setVisibility(View.GONE);
                    binding.progressContainer.setVisibility(View.VISIBLE);
                    binding.errorContainer.setVisibility(View.GONE);
                    // A negative maximum means the total is unknown. With progressMax 10 and
                    // progress 4, the plural form for 10 is chosen, the text is formatted with 4
                    // and 10, and the bar shows 4 of 10.
                    if (it.progressMax >= 0) {
                        binding.progressText.setText(ExportFragment.this.getResources().getQuantityString(R.plurals.export_progress,
                                it.progressMax, it.progress, it.progressMax));
                        // The bar is made determinate before max and progress are set, so the
                        // values take effect.
                        binding.progressIndicator.setIndeterminate(false);
                        binding.progressIndicator.setMax(it.progressMax);
                        binding.progressIndicator.setProgress(it.progress);
                    } else {
                        binding.progressText.setText(ExportFragment.this.getString(R.string.export_progress_please_wait));
                        binding.progressIndicator.setIndeterminate(true);
                    }
                    // The same rule applies to the secondary bar: a negative maximum switches it
                    // to an indeterminate bar and the waiting message.
                    if (it.subProgressMax >= 0) {
                        binding.subProgressText.setText(ExportFragment.this.getResources().getString(R.string.export_sub_progress,
                                it.subProgress, it.subProgressMax));
                        binding.subProgressIndicator.setIndeterminate(false);
                        binding.subProgressIndicator.setMax(it.subProgressMax);
                        binding.subProgressIndicator.setProgress(it.subProgress);
                        // Returns early so the indeterminate fallback below is skipped.
                        return Unit.INSTANCE;
                    }
                    binding.subProgressText.setText(ExportFragment.this.getString(R.string.export_progress_please_wait));
                    binding.subProgressIndicator.setIndeterminate(true);
                    return Unit.INSTANCE;
                }
                // Idle state, with no error, not running and not completed: only the buttons are
                // shown.
                if (!it.completed) {
                    binding.buttonsContainer.setVisibility(View.VISIBLE);
                    binding.progressContainer.setVisibility(View.GONE);
                    binding.errorContainer.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                }
                // Completed state: the panels return to the idle layout and a snackbar reports
                // where the file was saved.
                binding.buttonsContainer.setVisibility(View.VISIBLE);
                binding.progressContainer.setVisibility(View.GONE);
                binding.errorContainer.setVisibility(View.GONE);
                String message = ExportFragment.this.getString(R.string.export_has_been_saved_to, it.savedPath);
                // The snackbar is anchored to the root view given to onViewCreated.
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
                return Unit.INSTANCE;
            }
        }
        ExportStateLambda exportStateLambda = new ExportStateLambda();
        liveData2.observe(viewLifecycleOwnerA3, exportStateLambda::invoke);
    }
}
