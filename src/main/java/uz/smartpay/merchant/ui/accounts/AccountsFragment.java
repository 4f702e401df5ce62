package uz.smartpay.merchant.ui.accounts;

import D3.i;

import Q3.h_2;

import V2.b_2;

import Z3.y_2;

import accounts.AccountsAdapter;
import accounts.LoadAccountsContinuation;
import accounts.ObserveAccountsContinuation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.S_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.FragmentAccountsBinding;

import com.google.android.material.button.MaterialButton;

import i0.x_2;

import initializers.LazyInitializer;

import listeners.ClickHandler;

/**
 * Shows the accounts list with an add button. The binding is set in z and cleared in B, so it only
 * holds a value between those two calls.
 */
public final class AccountsFragment extends x_2 {
    public FragmentAccountsBinding binding;
    /**
     * This field lives as long as the fragment, which outlasts each view it creates, so B has to
     * detach it from the list.
     */
    public final i adapter;

    public AccountsFragment() {
        LazyInitializer initializer = new LazyInitializer(1, this);
        this.adapter = new i(initializer);
    }

    @Override
    public final void B() {
        this.P = true;
        FragmentAccountsBinding binding = this.binding;
        h_2.c(binding);
        ((RecyclerView) binding.recyclerView).setAdapter(null);
        this.binding = null;
    }

    @Override
    public final void K(View view) {
        h_2.f("view", view);
        FragmentAccountsBinding binding = this.binding;
        h_2.c(binding);
        P();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
        RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        FragmentAccountsBinding binding2 = this.binding;
        h_2.c(binding2);
        AccountsAdapter adapter = (AccountsAdapter) this.adapter.getValue();
        RecyclerView recyclerView2 = (RecyclerView) binding2.recyclerView;
        recyclerView2.setAdapter(adapter);
        FragmentAccountsBinding binding3 = this.binding;
        h_2.c(binding3);
        ClickHandler clickHandler = new ClickHandler(4, this);
        MaterialButton materialButton = (MaterialButton) binding3.addButton;
        materialButton.setOnClickListener(clickHandler);
        // Both jobs start last, once the list has its layout manager and adapter and the button
        // has its listener.
        y_2.o(S_2.g(p()), null, 0, new LoadAccountsContinuation(this, null), 3);
        y_2.o(S_2.g(p()), null, 0, new ObserveAccountsContinuation(this, null), 3);
    }

    @Override
    public final View z(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        h_2.f("inflater", layoutInflater);
        View inflate = layoutInflater.inflate(2131492912, viewGroup, false);
        // i always holds the ID of the view being looked up, so the exception below names the
        // first one missing.
        int i = 2131296311;
        RecyclerView recyclerView = (RecyclerView) b_2.b0(inflate, 2131296311);
        if (recyclerView != null) {
            i = 2131296342;
            MaterialButton materialButton = (MaterialButton) b_2.b0(inflate, 2131296342);
            if (materialButton != null) {
                i = 2131296508;
                TextView textView = (TextView) b_2.b0(inflate, 2131296508);
                if (textView != null) {
                    i = 2131296866;
                    // These two views are only checked for presence; the binding does not keep
                    // them.
                    if (((TextView) b_2.b0(inflate, 2131296866)) != null) {
                        i = 2131296913;
                        if (((TextView) b_2.b0(inflate, 2131296913)) != null) {
                            FragmentAccountsBinding fragmentAccountsBinding = new FragmentAccountsBinding();
                            fragmentAccountsBinding.recyclerView = recyclerView;
                            fragmentAccountsBinding.addButton = materialButton;
                            fragmentAccountsBinding.titleView = textView;
                            this.binding = fragmentAccountsBinding;
                            h_2.e("getRoot(...)", (ConstraintLayout) inflate);
                            return inflate;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
