/*
 * Builds a subscription screen with a toolbar, pull-to-refresh, a button that opens the system
 * content picker, and a button whose listener takes the third variant of
 * SubscriptionClickListener. The constructor registers the picker launcher and sets up a lazily
 * created view model, because result registration must happen before the fragment is created.
 * onCreateView looks up eighteen required views into a SubscriptionBinding, onViewCreated attaches
 * four listeners and launches state and event collectors in the view lifecycle scope, and
 * onDestroyView drops the binding. addDetailRow appends label/value rows to whichever container
 * the caller passes, and rows flagged copyable get a click listener that receives the value.
 * SubscriptionCallbacks is used both as the picker's result callback and as the refresh listener.
 */
package uz.smartpay.merchant.ui.subscription;

import kotlin.Lazy;

import androidx.lifecycle.ViewModelLazy;
import bindings.SubscriptionBinding;

import android.os.Bundle;
import app.auth.TargetProvider;
import app.auth.OwnerLazyGetter;

import subscriptionscreen.SubscriptionCallbacks;
import subscriptionscreen.SubscriptionClickListener;
import subscriptionscreen.SubscriptionEventCollector;
import subscriptionscreen.SubscriptionFactory;
import subscriptionscreen.SubscriptionStateCollector;
import subscriptionscreen.SubscriptionViewModel;

import kotlin.reflect.KClass;
import kotlin.jvm.JvmClassMappingKt;

import rowbinding.DetailRowBinding;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import listeners.CopyValueListener;

import stdlib.UnsafeLazy;

import androidx.viewbinding.ViewBindings;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

public final class SubscriptionFragment extends Fragment {
    /**
     * Valid only between onCreateView and onDestroyView; onViewCreated reads its fields without a
     * null check.
     */
    public SubscriptionBinding binding;
    /**
     * Filled by the first addDetailRow call and reused after that, even across view recreation,
     * since onDestroyView does not clear it.
     */
    public LayoutInflater layoutInflater;
    /**
     * Kept on the fragment itself, so unlike the binding it is not cleared when the view is
     * destroyed.
     */
    public Uri pickedUri;
    /**
     * The input type is String because GetContent's launch input is the MIME type filter; its
     * result is a Uri, or null when the user picks nothing.
     */
    public final ActivityResultLauncher<String> pickerLauncher;
    public final ViewModelLazy viewModel;

    public SubscriptionFragment() {
        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        // registerForActivityResult has to run before the fragment is created, which is why it is
        // called here in the constructor rather than in a view callback.
        this.pickerLauncher = registerForActivityResult(contract, new SubscriptionCallbacks(this));
        SubscriptionFactory factory = new SubscriptionFactory(this, 1);
        TargetProvider ownerProducer = new TargetProvider(5, this);
        Lazy ownerLazy = new UnsafeLazy(ownerProducer);
        KClass vmClass = JvmClassMappingKt.getKotlinClass(SubscriptionViewModel.class);
        // Both OwnerLazyGetter instances wrap the same owner lazy, and the view model is created
        // only on the first getValue call.
        this.viewModel = new ViewModelLazy(vmClass, new OwnerLazyGetter(ownerLazy, 10), factory, new OwnerLazyGetter(ownerLazy, 11));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The launcher and the pickedUri field are kept; only the view references are released.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The three buttons use the same listener class and differ only by the integer passed to
        // it.
        this.binding.toolbar.setNavigationOnClickListener(new SubscriptionClickListener(this, 0));
        // A new SubscriptionCallbacks instance is used here, separate from the one given to the
        // picker launcher.
        this.binding.swipeRefresh.setOnRefreshListener(new SubscriptionCallbacks(this));
        this.binding.pickProofButton.setOnClickListener(new SubscriptionClickListener(this, 1));
        this.binding.sendTopupButton.setOnClickListener(new SubscriptionClickListener(this, 2));
        // Collection is tied to the view lifecycle, so both coroutines are cancelled in
        // onDestroyView and started again for each new view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubscriptionStateCollector(this));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubscriptionEventCollector(this));
    }

    /**
     * Unlike the invoice screen's version, the caller chooses the parent container and the label
     * is a plain string rather than a resource id.
     */
    public final void addDetailRow(ViewGroup container, String label, String value, boolean copyable) {
        LayoutInflater layoutInflater = this.layoutInflater;
        // onGetLayoutInflater(null) runs only once per fragment instance; after that the cached
        // inflater is reused.
        if (layoutInflater == null) {
            layoutInflater = onGetLayoutInflater(null);
            this.layoutInflater = layoutInflater;
        }
        // The row is inflated against container as its parent, and container.addView below
        // attaches it.
        DetailRowBinding row = DetailRowBinding.inflate(layoutInflater, container);
        ((TextView) row.label).setText(label);
        ((TextView) row.value).setText(value);
        LinearLayout linearLayout = (LinearLayout) row.root;
        // The listener captures value, so tapping a copyable row acts on the shown value and not
        // the label.
        if (copyable) {
            linearLayout.setOnClickListener(new CopyValueListener(this, 2, value));
        }
        // Rows are always appended at the end and nothing is removed, so refilling a container
        // means clearing it before calling again.
        container.addView(linearLayout);
    }

    /**
     * The first call creates the view model through ViewModelLazy; every later call returns the
     * same instance.
     */
    public final SubscriptionViewModel getViewModel() {
        return (SubscriptionViewModel) this.viewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The view is inflated unattached; the fragment framework attaches the returned root view.
        View inflate = layoutInflater.inflate(2131492919, viewGroup, false);
        // i is updated before every lookup, so the exception below reports the id of the first
        // view found missing.
        int i = 2131296351;
        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(inflate, 2131296351);
        if (textInputEditText != null) {
            i = 2131296352;
            TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(inflate, 2131296352);
            if (textInputLayout != null) {
                i = 2131296353;
                ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(inflate, 2131296353);
                if (chipGroup != null) {
                    i = 2131296364;
                    MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296364);
                    if (materialButton != null) {
                        i = 2131296371;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131296371);
                        if (textView != null) {
                            i = 2131296432;
                            TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(inflate, 2131296432);
                            if (textInputEditText2 != null) {
                                i = 2131296751;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131296751);
                                if (textView2 != null) {
                                    i = 2131296767;
                                    MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(inflate, 2131296767);
                                    if (materialCardView != null) {
                                        i = 2131296768;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131296768);
                                        if (textView3 != null) {
                                            i = 2131296769;
                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296769);
                                            if (linearLayout != null) {
                                                i = 2131296853;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131296853);
                                                if (textView4 != null) {
                                                    i = 2131296858;
                                                    MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296858);
                                                    if (materialButton2 != null) {
                                                        i = 2131296862;
                                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296862);
                                                        if (linearLayout2 != null) {
                                                            i = 2131296869;
                                                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(inflate, 2131296869);
                                                            if (swipeRefreshLayout != null) {
                                                                i = 2131296920;
                                                                MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(inflate, 2131296920);
                                                                if (materialToolbar != null) {
                                                                    i = 2131296926;
                                                                    LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(inflate, 2131296926);
                                                                    if (linearProgressIndicator != null) {
                                                                        i = 2131296928;
                                                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296928);
                                                                        if (linearLayout3 != null) {
                                                                            i = 2131296929;
                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, 2131296929);
                                                                            if (textView5 != null) {
                                                                                // The binding is built only once all eighteen
                                                                                // lookups succeed, and the root must be a
                                                                                // ConstraintLayout or this cast throws.
                                                                                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                                                                this.binding = new SubscriptionBinding(constraintLayout, textInputEditText, textInputLayout, chipGroup, materialButton, textView, textInputEditText2, textView2, materialCardView, textView3, linearLayout, textView4, materialButton2, linearLayout2, swipeRefreshLayout, materialToolbar, linearProgressIndicator, linearLayout3, textView5);
                                                                                return constraintLayout;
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
                }
            }
        }
        // Reached when any required view is missing, and the message names it through
        // getResourceName(i).
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
