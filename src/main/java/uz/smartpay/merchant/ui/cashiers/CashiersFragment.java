/*
 * Shows the merchant's cashiers as a list with a toolbar, a pull-to-refresh gesture and an add
 * button, and opens an editor dialog for one cashier. onCreateView inflates the layout and builds
 * the binding, onViewCreated wires listeners and starts two collectors in the view lifecycle
 * scope, and onDestroyView drops the view references. The view model and list adapter are both
 * created lazily and belong to the fragment, so they survive view recreation while the binding
 * does not. showCashierEditor reads the view model's current state and passes its methods and
 * currency to the dialog as arguments.
 */
package uz.smartpay.merchant.ui.cashiers;

import appcore.RefreshAction;

import kotlin.Lazy;
import stdlib.UnsafeLazy;

import bindings.FragmentCashiersBinding;

import app.auth.OwnerLazyGetter;
import app.auth.TargetProvider;
import androidx.lifecycle.ViewModelLazy;

import cashierscreen.CashierSavedCallback;
import cashierscreen.CashiersAdapter;
import cashierscreen.CashiersClickListener;
import cashierscreen.CashiersEventCollector;
import cashierscreen.CashiersFactory;
import cashierscreen.CashiersState;
import cashierscreen.CashiersStateCollector;
import cashierscreen.CashiersViewModel;

import kotlin.reflect.KClass;
import kotlin.jvm.JvmClassMappingKt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlinx.coroutines.BuildersKt;

import com.google.gson.Gson;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import uiutil.FragmentUtils;

import androidx.viewbinding.ViewBindings;

import java.util.HashMap;
import java.util.Map;

import uz.smartpay.merchant.data.model.CashierDto;

public final class CashiersFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated relies on onCreateView
     * having set it first.
     */
    public FragmentCashiersBinding binding;
    public final ViewModelLazy viewModel;
    /**
     * Created on first getValue and kept for the fragment's lifetime, so a recreated view reuses
     * the same adapter instance.
     */
    public final UnsafeLazy adapter;

    public CashiersFragment() {
        // Both the store getter and the extras getter wrap this one lazy owner, so they resolve
        // the same owner.
        Lazy ownerLazy = new UnsafeLazy(new TargetProvider(1, this));
        KClass vmClass = JvmClassMappingKt.getKotlinClass(CashiersViewModel.class);
        OwnerLazyGetter storeProducer = new OwnerLazyGetter(ownerLazy, 2);
        OwnerLazyGetter extrasProducer = new OwnerLazyGetter(ownerLazy, 3);
        // ViewModelLazy builds the CashiersViewModel on the first getValue call using the store,
        // factory and extras supplied here; until then nothing is created.
        this.viewModel = new ViewModelLazy(vmClass, storeProducer, new CashiersFactory(this, 2), extrasProducer);

        // Uses the same factory class as the view model but with a different integer argument.
        this.adapter = new UnsafeLazy(new CashiersFactory(this, 0));
    }

    @Override
    public final void onDestroyView() {
        // Detaching the adapter before nulling the binding stops the fragment-scoped adapter from
        // keeping the destroyed RecyclerView registered as its observer.
        super.onDestroyView();
        ((RecyclerView) this.binding.recycler).setAdapter(null);
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((MaterialToolbar) this.binding.toolbar).setNavigationOnClickListener(new CashiersClickListener(this, 0));

        RecyclerView list = (RecyclerView) this.binding.recycler;
        requireContext();
        // The layout manager is created per view, because the RecyclerView itself is new each time
        // the view is built.
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter((CashiersAdapter) this.adapter.getValue());
        ((SwipeRefreshLayout) this.binding.swipeRefresh).setOnRefreshListener(new RefreshAction(4, this));
        ((MaterialButton) this.binding.addButton).setOnClickListener(new CashiersClickListener(this, 1));
        // Both coroutines run in the view lifecycle scope, so they are cancelled when the view is
        // destroyed and started again in the next onViewCreated.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CashiersStateCollector(this));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CashiersEventCollector(this));
    }

    public final CashiersViewModel getViewModel() {
        return (CashiersViewModel) this.viewModel.getValue();
    }

    /**
     * A null cashier sends no "cashier" argument to the dialog; a non-null one is sent as JSON.
     */
    public final void showCashierEditor(CashierDto cashier) {
        CashiersState s = (CashiersState) getViewModel().state.getValue();
        // With an empty methods map, no dialog opens; the user sees a message taken from a string
        // resource instead.
        if (s.methods.isEmpty()) {
            String msg = getString(2131951803);
            FragmentUtils.showMessage(this, msg);
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        CashierSavedCallback callback = new CashierSavedCallback(this, 2);
        Map methods = s.methods;
        String currency = s.currency;
        // Looking up the "CashierEdit" tag first stops a second editor from stacking on top of one
        // already shown.
        if (fm.findFragmentByTag("CashierEdit") == null) {
            CashierEditDialogFragment dialog = new CashierEditDialogFragment();
            Bundle bundle = new Bundle();
            if (cashier != null) {
                bundle.putString("cashier", new Gson().toJson(cashier));
            }
            // The state's Map is copied into a HashMap because Bundle.putSerializable needs a
            // Serializable value.
            bundle.putSerializable("methods", new HashMap(methods));
            bundle.putString("currency", currency);
            dialog.setArguments(bundle);
            // The callback goes straight into a field on the dialog, not into the bundle.
            dialog.callback = callback;
            dialog.show(fm, "CashierEdit");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View inflate = inflater.inflate(2131492913, container, false);
        // i always holds the id of the view currently being looked up, so the exception below can
        // name the view that is missing.
        int i = 2131296343;
        MaterialButton btnAdd = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296343);
        if (btnAdd != null) {
            i = 2131296401;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(inflate, 2131296401);
            if (list != null) {
                i = 2131296508;
                TextView intro = (TextView) ViewBindings.findChildViewById(inflate, 2131296508);
                if (intro != null) {
                    i = 2131296866;
                    // This view must be present, but it is not stored in the binding.
                    if ((TextView) ViewBindings.findChildViewById(inflate, 2131296866) != null) {
                        i = 2131296869;
                        SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(inflate, 2131296869);
                        if (refresh != null) {
                            i = 2131296920;
                            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(inflate, 2131296920);
                            if (toolbar != null) {
                                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                this.binding = new FragmentCashiersBinding(constraintLayout, btnAdd, list, intro, refresh, toolbar);
                                return constraintLayout;
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null; getResourceName turns i into a readable
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
