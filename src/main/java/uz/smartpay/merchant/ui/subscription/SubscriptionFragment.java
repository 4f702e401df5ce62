package uz.smartpay.merchant.ui.subscription;

import lazy.LazyValue;

import bindings.BindingHolder;
import bindings.SubscriptionBinding;

import vmlazy.OwnerInitializer;
import vmlazy.OwnerProducer;
import vmlazy.StoreProducer;

import subscriptionscreen.SubscriptionCallbacks;
import subscriptionscreen.SubscriptionClickListener;
import subscriptionscreen.SubscriptionEventCollector;
import subscriptionscreen.SubscriptionFactory;
import subscriptionscreen.SubscriptionStateCollector;
import subscriptionscreen.SubscriptionViewModel;

import reflect.ClassRef;
import reflect.ClassRefs;

import rowbinding.DetailRowBinding;

import concurrent.CoroutineLauncher;

import listeners.CopyValueListener;

import lazyinit.LazyFactory;

import viewutil.ViewFinder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.S_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import contracts.ContentContract;

import fragment.ResultLauncher;
import fragment.ScreenFragment;

/**
 * Subscription screen with a content picker, pull-to-refresh and action and confirm buttons. The
 * view binding lives only between onCreateView and onDestroyView.
 */
public final class SubscriptionFragment extends ScreenFragment {
    public SubscriptionBinding binding;
    public Uri pickedUri;
    public final ResultLauncher pickerLauncher;
    public final BindingHolder viewModel;

    public SubscriptionFragment() {
        // The launcher is registered in the constructor, before the fragment is created. Result
        // launchers must be registered that early, not from a view callback.
        ContentContract contract = new ContentContract(0);
        this.pickerLauncher = registerForActivityResult(new SubscriptionCallbacks(this), contract);
        SubscriptionFactory factory = new SubscriptionFactory(this, 1);
        OwnerProducer ownerProducer = new OwnerProducer(5, this);
        // Both store producers below wrap this one lazy value, so they resolve against the same
        // owner.
        LazyValue ownerLazy = LazyFactory.create(new OwnerInitializer(ownerProducer, 8));
        ClassRef vmClass = ClassRefs.of(SubscriptionViewModel.class);
        this.viewModel = new BindingHolder(vmClass, new StoreProducer(ownerLazy, 10), factory, new StoreProducer(ownerLazy, 11));
    }

    @Override
    public final void onDestroyView() {
        called = true;
        // onViewCreated and addDetailRow rely on a non-null binding, so neither may run after
        // this.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view) {
        // Each click listener gets its own index: 0 for navigation, 1 for the action button, 2 for
        // the confirm button.
        this.binding.toolbar.setNavigationOnClickListener(new SubscriptionClickListener(this, 0));
        // A separate SubscriptionCallbacks instance from the one given to the picker launcher.
        this.binding.swipeRefresh.setOnRefreshListener(new SubscriptionCallbacks(this));
        this.binding.actionButton.setOnClickListener(new SubscriptionClickListener(this, 1));
        this.binding.confirmButton.setOnClickListener(new SubscriptionClickListener(this, 2));
        // View lifecycle scope, so both collectors stop with the view before the binding is
        // nulled.
        CoroutineLauncher.launch(S_2.g(getViewLifecycleOwner()), null, 0, new SubscriptionStateCollector(this, null), 3);
        CoroutineLauncher.launch(S_2.g(getViewLifecycleOwner()), null, 0, new SubscriptionEventCollector(this, null), 3);
    }

    /**
     * Appends a label/value row to any given container, not just one in this binding. The value is
     * captured for copying when the row is created. The inflater is fetched on first use and
     * cached in the fragment field.
     */
    public final void addDetailRow(ViewGroup container, String label, String value, boolean copyable) {
        LayoutInflater layoutInflater = this.layoutInflater;
        if (layoutInflater == null) {
            layoutInflater = onGetLayoutInflater(null);
            this.layoutInflater = layoutInflater;
        }
        DetailRowBinding row = DetailRowBinding.inflate(layoutInflater, container);
        ((TextView) row.label).setText(label);
        ((TextView) row.value).setText(value);
        LinearLayout linearLayout = (LinearLayout) row.root;
        if (copyable) {
            linearLayout.setOnClickListener(new CopyValueListener(this, 2, value));
        }
        // The row is added here explicitly; repeated calls keep appending rows.
        container.addView(linearLayout);
    }

    public final SubscriptionViewModel getViewModel() {
        return (SubscriptionViewModel) this.viewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // All eighteen children are required and checked in order. i holds the id under check so
        // the exception names the first missing view.
        View inflate = layoutInflater.inflate(2131492919, viewGroup, false);
        int i = 2131296351;
        TextInputEditText textInputEditText = (TextInputEditText) ViewFinder.findChildViewById(inflate, 2131296351);
        if (textInputEditText != null) {
            i = 2131296352;
            TextInputLayout textInputLayout = (TextInputLayout) ViewFinder.findChildViewById(inflate, 2131296352);
            if (textInputLayout != null) {
                i = 2131296353;
                ChipGroup chipGroup = (ChipGroup) ViewFinder.findChildViewById(inflate, 2131296353);
                if (chipGroup != null) {
                    i = 2131296364;
                    MaterialButton materialButton = (MaterialButton) ViewFinder.findChildViewById(inflate, 2131296364);
                    if (materialButton != null) {
                        i = 2131296371;
                        TextView textView = (TextView) ViewFinder.findChildViewById(inflate, 2131296371);
                        if (textView != null) {
                            i = 2131296432;
                            TextInputEditText textInputEditText2 = (TextInputEditText) ViewFinder.findChildViewById(inflate, 2131296432);
                            if (textInputEditText2 != null) {
                                i = 2131296751;
                                TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, 2131296751);
                                if (textView2 != null) {
                                    i = 2131296767;
                                    MaterialCardView materialCardView = (MaterialCardView) ViewFinder.findChildViewById(inflate, 2131296767);
                                    if (materialCardView != null) {
                                        i = 2131296768;
                                        TextView textView3 = (TextView) ViewFinder.findChildViewById(inflate, 2131296768);
                                        if (textView3 != null) {
                                            i = 2131296769;
                                            LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(inflate, 2131296769);
                                            if (linearLayout != null) {
                                                i = 2131296853;
                                                TextView textView4 = (TextView) ViewFinder.findChildViewById(inflate, 2131296853);
                                                if (textView4 != null) {
                                                    i = 2131296858;
                                                    MaterialButton materialButton2 = (MaterialButton) ViewFinder.findChildViewById(inflate, 2131296858);
                                                    if (materialButton2 != null) {
                                                        i = 2131296862;
                                                        LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(inflate, 2131296862);
                                                        if (linearLayout2 != null) {
                                                            i = 2131296869;
                                                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewFinder.findChildViewById(inflate, 2131296869);
                                                            if (swipeRefreshLayout != null) {
                                                                i = 2131296920;
                                                                MaterialToolbar materialToolbar = (MaterialToolbar) ViewFinder.findChildViewById(inflate, 2131296920);
                                                                if (materialToolbar != null) {
                                                                    i = 2131296926;
                                                                    LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewFinder.findChildViewById(inflate, 2131296926);
                                                                    if (linearProgressIndicator != null) {
                                                                        i = 2131296928;
                                                                        LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(inflate, 2131296928);
                                                                        if (linearLayout3 != null) {
                                                                            i = 2131296929;
                                                                            TextView textView5 = (TextView) ViewFinder.findChildViewById(inflate, 2131296929);
                                                                            if (textView5 != null) {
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
        // Reached only when a lookup returned null. getResourceName turns the id in i into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
