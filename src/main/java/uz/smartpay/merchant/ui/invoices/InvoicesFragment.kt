/*
 * Invoice list screen with one adapter per fragment instance, reattached to each new RecyclerView.
 * Loads run in the view model's scope through FailureForwarder: the first load discards its
 * failure message, while a pull-to-refresh passes it to a fragment handler. Events are collected
 * in the view's lifecycle scope.
 */
package uz.smartpay.merchant.ui.invoices

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.dashboard.MerchantViewModelFactory
import app.invoices.FailureForwarder
import app.invoices.IgnoreStringCallback
import app.invoices.InvoiceListAdapter
import app.invoices.InvoiceListViewModel
import app.invoices.InvoicesActionHandler
import app.invoices.collectInvoicesEvents

import kotlinx.coroutines.launch

import uz.smartpay.merchant.R
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.databinding.FragmentInvoicesBinding

class InvoicesFragment : Fragment(R.layout.fragment_invoices) {
    var binding: FragmentInvoicesBinding? = null
    /**
     * Created with the fragment rather than the view, so it outlives each view.
     */
    val adapter = InvoiceListAdapter(InvoicesActionHandler(this, 1), InvoicesActionHandler(this, 3))
    val viewModel: InvoiceListViewModel by viewModels {
        MerchantViewModelFactory((requireActivity().application as SmartPayApp).appContainer.invoiceRepository)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = FragmentInvoicesBinding.bind(view)
        binding = b
        b.list.layoutManager = LinearLayoutManager(requireContext())
        b.list.adapter = adapter
        b.swipeRefresh.setOnRefreshListener {
            // The view model's scope outlives the view, so the refresh can finish after the view
            // is destroyed.
            viewModel.viewModelScope.launch {
                FailureForwarder(viewModel, InvoicesActionHandler(this@InvoicesFragment, 4)).run()
                // Safe calls are needed because the binding may already be null by the time the
                // refresh ends.
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { collectInvoicesEvents() }
        // Initial load of the invoice list.
        viewModel.viewModelScope.launch { FailureForwarder(viewModel, IgnoreStringCallback).run() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets go of the old RecyclerView, which it would otherwise keep.
        binding?.list?.adapter = null
        binding = null
    }

    /**
     * Throws if the fragment is no longer attached, because requireContext needs a context.
     */
    fun showToast(message: String) =
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}
