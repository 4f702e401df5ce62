/*
 * Holds the dashboard's views, each looked up once by ID when bind runs. Bind casts the given view
 * to SwipeRefreshLayout, so a different root throws ClassCastException, and a missing ID throws
 * when its non-null field is assigned.
 */
package uz.smartpay.merchant.databinding

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import uz.smartpay.merchant.R

/** The views of fragment_dashboard; its root is the pull-to-refresh container. */
class FragmentDashboardBinding private constructor(val root: SwipeRefreshLayout) {
    val textName: TextView = root.findViewById(R.id.textName)
    val textEmail: TextView = root.findViewById(R.id.textEmail)
    val textPaid: TextView = root.findViewById(R.id.textPaid)
    val textCounts: TextView = root.findViewById(R.id.textCounts)
    val textError: TextView = root.findViewById(R.id.textError)
    val buttonRetry: MaterialButton = root.findViewById(R.id.buttonRetry)

    companion object {
        fun bind(view: View) = FragmentDashboardBinding(view as SwipeRefreshLayout)
    }
}
