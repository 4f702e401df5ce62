/*
 * Reacts to each navigation change by hiding the activity's bottom navigation on the transaction
 * details destination.
 */
package app.di

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import uz.smartpay.merchant.MainActivity
import uz.smartpay.merchant.R

/**
 * Hides the bottom navigation while the transaction details destination is shown.
 */
internal class BottomNavVisibilityListener(
    private val activity: MainActivity,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Every other destination sets it visible again, so leaving the details screen restores
        // the bar.
        activity.binding.bottomNavigation.visibility =
            if (destination.id == R.id.transactionDetailsFragment) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }
}
