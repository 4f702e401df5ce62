/*
 * Takes values from flows and writes them into a screen, picked by kind. Kind 0 binds login state,
 * 1 binds dashboard state and 2 shows an invoice list. Any other kind passes a list on to the
 * collector held as target. Value and target are cast to the types each kind expects, so they must
 * be created as a matching pair, as collectLoginState does with kind 0 and a LoginFragment. Each
 * emission rewrites the views from the full state it carries.
 */
package app.auth

import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.FlowCollector
import java.text.NumberFormat
import app.dashboard.DashboardUiState
import uz.smartpay.merchant.R
import uz.smartpay.merchant.data.local.InvoiceEntity
import uz.smartpay.merchant.ui.auth.LoginFragment
import uz.smartpay.merchant.ui.dashboard.DashboardFragment
import uz.smartpay.merchant.ui.invoices.InvoicesFragment

/** Implementations of [FlowCollector]s. */
class FlowEmitter(
    private val kind: Int,
    private val target: Any,
) : FlowCollector<Any> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any) {
        when (kind) {
            0 -> {
                // LoginFragment: Bind UI state to the views
                val state = value as LoginUiState
                val fragment = target as LoginFragment
                val binding = fragment.binding!!
                // The button is disabled while loading is true, so it cannot be tapped again until
                // a result state arrives.
                binding.progress.visibility = if (state.loading) View.VISIBLE else View.GONE
                binding.buttonLogin.isEnabled = !state.loading

                if (state.success) {
                    // Navigation runs on every emitted state whose success is true.
                    fragment.findNavController().navigate(R.id.dashboardFragment, null)
                }

                // An error appears as a toast each time a state carrying it is emitted.
                state.error?.let {
                    Toast.makeText(fragment.requireContext(), it, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // DashboardFragment: Bind UI state to the dashboard views
                val state = value as DashboardUiState
                val fragment = target as DashboardFragment
                val binding = fragment.binding!!

                // Swipe-to-refresh indicator
                binding.root.isRefreshing = state.loading

                // Bind summary data
                val summary = state.summary
                if (summary != null) {
                    val displayName = summary.merchant.name
                    // A null or blank name, such as "  ", falls back to the merchant uuid.
                    binding.textName.text =
                        if (displayName.isNullOrBlank()) {
                            summary.merchant.uuid
                        } else {
                            displayName
                        }
                    binding.textEmail.text = summary.merchant.email

                    val locale = fragment.resources.configuration.locales.get(0)
                    // Numbers follow the first configured locale, with at most two decimals and
                    // none forced. In US English, 1234.5 shows as 1,234.5 and 1234.0 as 1,234.
                    val format =
                        NumberFormat.getNumberInstance(locale).apply {
                            maximumFractionDigits = 2
                            minimumFractionDigits = 0
                        }
                    binding.textPaid.text =
                        fragment.resources.getString(
                            R.string.dashboard_paid_fmt,
                            format.format(summary.stats.total_paid),
                        )
                    binding.textCounts.text =
                        fragment.resources.getString(
                            R.string.dashboard_counts_fmt,
                            summary.stats.paid_count,
                            summary.stats.pending_count,
                            summary.stats.canceled_count,
                            summary.stats.total_count,
                        )
                    // A loaded summary hides the error and retry views even when state.error is
                    // also set.
                    binding.textError.visibility = View.GONE
                    binding.buttonRetry.visibility = View.GONE
                }

                // Error state
                if (state.error != null && summary == null) {
                    // These views appear only when there is an error and no summary. With neither,
                    // they keep what they last showed.
                    binding.textError.text = fragment.getString(R.string.dashboard_error)
                    binding.textError.visibility = View.VISIBLE
                    binding.buttonRetry.visibility = View.VISIBLE
                }
            }
            2 -> {
                // InvoicesFragment: Submit the latest list of items to the adapter and toggle empty
                // text
                val items = value as List<InvoiceEntity>
                val fragment = target as InvoicesFragment
                fragment.adapter.submitList(items)
                // The empty text is visible only for an empty list.
                fragment.binding!!.textEmpty.visibility =
                    if (items.isEmpty()) View.VISIBLE else View.GONE
            }
            else -> {
                // Pass the list on to the wrapped collector
                (target as FlowCollector<Any?>).emit(value as List<*>)
            }
        }
    }
}
