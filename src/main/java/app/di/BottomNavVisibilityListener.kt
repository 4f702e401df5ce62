package app.di

import android.view.View
import g0.B_2
import g0.k_2
import g0.x_2
import uz.smartpay.merchant.MainActivity
import uz.smartpay.merchant.R

/**
 * Hides the bottom navigation while the transaction details destination is shown.
 */
internal class BottomNavVisibilityListener(
    private val activity: MainActivity,
) : k_2 {

    /**
     * Any destination other than transaction details sets the bar visible again, so leaving that
     * screen restores it.
     */
    override fun a(controller: B_2, destination: x_2) {
        activity.binding.bottomNavigation.visibility =
            if (destination.p == R.id.transactionDetailsFragment) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }
}
