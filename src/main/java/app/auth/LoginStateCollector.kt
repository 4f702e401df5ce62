package app.auth

import uz.smartpay.merchant.ui.auth.LoginFragment

/** Collects the login UI state into the fragment's views. */
suspend fun collectLoginState(fragment: LoginFragment) {
    // Runs until its coroutine is cancelled or the flow completes; each state updates the login
    // views.
    fragment.viewModel.state.collect(FlowEmitter(0, fragment))
}
