package uiutil

import android.widget.Toast
import androidx.fragment.app.Fragment
import app.di.AppContainer
import uz.smartpay.merchant.SmartPayApp

object FragmentUtils {
    /** Shows a short message over the fragment's screen. */
    @JvmStatic
    fun showMessage(fragment: Fragment, message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** The app's dependency container, reached through the fragment's activity. */
    @JvmStatic
    fun appContainer(fragment: Fragment): AppContainer =
        (fragment.requireActivity().application as SmartPayApp).appContainer
}
