/*
 * Suspends while passing each dashboard state from the view model to a FlowEmitter.
 */
package app.dashboard

import app.auth.FlowEmitter

import uz.smartpay.merchant.ui.dashboard.DashboardFragment

internal suspend fun DashboardFragment.collectDashboardState() {
    viewModel.state.collect(FlowEmitter(1, this))
}
