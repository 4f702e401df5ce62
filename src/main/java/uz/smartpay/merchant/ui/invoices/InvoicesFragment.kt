package uz.smartpay.merchant.ui.invoices

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import invoices.InvoiceItemAction
import invoices.InvoicesAdapter
import invoices.InvoicesStateCollector
import invoices.InvoicesViewModel
import invoices.LoadInvoicesTask
import invoices.LoadMode

import kotlinx.coroutines.launch

import uz.smartpay.merchant.R
import uz.smartpay.merchant.databinding.FragmentInvoicesBinding

class InvoicesFragment : Fragment(R.layout.fragment_invoices) {
    var binding: FragmentInvoicesBinding? = null
    /**
     * The adapter is a fragment field, so it outlives each view and is attached again in
     * onViewCreated.
     */
    val adapter = InvoicesAdapter(InvoiceItemAction(this, 1), InvoiceItemAction(this, 3))
    val viewModel: InvoicesViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = FragmentInvoicesBinding.bind(view)
        binding = b
        b.list.layoutManager = LinearLayoutManager(requireContext())
        b.list.adapter = adapter
        b.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        viewLifecycleOwner.lifecycleScope.launch(block = InvoicesStateCollector(this))
        // Initial load of the invoice list.
        viewModel.viewModelScope.launch(block = LoadInvoicesTask(viewModel, LoadMode.INITIAL))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * requireContext throws if the fragment is detached, so call this only while it is attached.
     */
    fun showToast(message: String) =
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}
