/*
 * Builds the accounts screen's view and wires it to its data. onCreateView inflates the layout,
 * confirms every required child view exists and keeps the needed ones in a binding. onViewCreated
 * then gives the list a vertical layout manager and the lazily supplied adapter, attaches a click
 * handler to the add button and starts two coroutines on the view's lifecycle scope. onViewCreated
 * must follow onCreateView, because it reads the binding through non-null checks.
 */
package uz.smartpay.merchant.ui.accounts;

import stdlib.UnsafeLazy;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBindings;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import accounts.AccountsAdapter;
import accounts.AccountsSummaryLoader;
import accounts.AccountsStateCollector;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.FragmentAccountsBinding;

import com.google.android.material.button.MaterialButton;

import androidx.fragment.app.Fragment;

import initializers.LazyInitializer;

import listeners.ClickHandler;

/**
 * Shows the accounts list with an add button. The binding, set in onCreateView and cleared in onDestroyView, only
 * holds a value between those two calls.
 */
public final class AccountsFragment extends Fragment {
    /**
     * Every method here reads this through Intrinsics.checkNotNull, so a read while it is null
     * throws a NullPointerException instead of quietly doing nothing.
     */
    public FragmentAccountsBinding binding;
    /**
     * This field lives as long as the fragment, which outlasts each view it creates, so onDestroyView has to
     * detach it from the list.
     */
    public final UnsafeLazy adapter;

    public AccountsFragment() {
        // The holder is read with getValue in onViewCreated, and the result is cast to
        // AccountsAdapter.
        LazyInitializer initializer = new LazyInitializer(1, this);
        this.adapter = new UnsafeLazy(initializer);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        FragmentAccountsBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((RecyclerView) binding.recyclerView).setAdapter(null);
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        FragmentAccountsBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // requireContext throws if the fragment is not attached, which cannot happen between
        // onCreateView and onDestroyView.
        Context context = requireContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        FragmentAccountsBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        AccountsAdapter adapter = (AccountsAdapter) this.adapter.getValue();
        RecyclerView recyclerView2 = (RecyclerView) binding2.recyclerView;
        recyclerView2.setAdapter(adapter);
        FragmentAccountsBinding binding3 = this.binding;
        Intrinsics.checkNotNull(binding3);
        // The handler receives this fragment so it can act on the add click; the 4 is passed
        // through as given.
        ClickHandler clickHandler = new ClickHandler(4, this);
        MaterialButton materialButton = (MaterialButton) binding3.addButton;
        materialButton.setOnClickListener(clickHandler);
        // Both jobs use the view lifecycle owner's scope, so they are cancelled when this view is
        // destroyed rather than living as long as the fragment. They run independently of each
        // other, and each is handed this fragment.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountsSummaryLoader(this));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountsStateCollector(this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(2131492912, viewGroup, false);
        // i always holds the ID currently being looked up, so the exception at the end names the
        // view that was missing.
        int i = 2131296311;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, 2131296311);
        if (recyclerView != null) {
            i = 2131296342;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296342);
            if (materialButton != null) {
                i = 2131296508;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131296508);
                if (textView != null) {
                    i = 2131296866;
                    // These two text views are only checked for presence and are not kept in the
                    // binding.
                    if (((TextView) ViewBindings.findChildViewById(inflate, 2131296866)) != null) {
                        i = 2131296913;
                        if (((TextView) ViewBindings.findChildViewById(inflate, 2131296913)) != null) {
                            FragmentAccountsBinding fragmentAccountsBinding = new FragmentAccountsBinding();
                            fragmentAccountsBinding.recyclerView = recyclerView;
                            fragmentAccountsBinding.addButton = materialButton;
                            fragmentAccountsBinding.emptyText = textView;
                            this.binding = fragmentAccountsBinding;
                            // The root is cast to ConstraintLayout, so a layout with a different
                            // root type fails here with a ClassCastException.
                            Intrinsics.checkNotNullExpressionValue((ConstraintLayout) inflate, "getRoot(...)");
                            return inflate;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; getResourceName turns the ID
        // in i into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
