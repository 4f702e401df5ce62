/*
 * Dashboard screen that loads merchant data and lets the user reload it by pulling down or tapping
 * retry. State is collected in the view's lifecycle scope, and a refresh is requested on every
 * view creation.
 */
package uz.smartpay.merchant.ui.dashboard

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.dashboard.DashboardViewModel
import app.dashboard.MerchantViewModelFactory
import app.dashboard.collectDashboardState

import kotlinx.coroutines.launch

import uz.smartpay.merchant.R
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.databinding.FragmentDashboardBinding

class DashboardFragment : Fragment(R.layout.fragment_dashboard) {
    var binding: FragmentDashboardBinding? = null
    val viewModel: DashboardViewModel by viewModels {
        MerchantViewModelFactory((requireActivity().application as SmartPayApp).appContainer.merchantRepository)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = FragmentDashboardBinding.bind(view)
        binding = b
        // The binding's root is the swipe-to-refresh container itself.
        b.root.setOnRefreshListener { viewModel.refresh() }
        b.buttonRetry.setOnClickListener { viewModel.refresh() }
        viewLifecycleOwner.lifecycleScope.launch { collectDashboardState() }
        // Runs on each view creation, so returning from the back stack reloads the data.
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone.
        binding = null
    }
}
