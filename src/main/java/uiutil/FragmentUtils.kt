package uiutil

import android.widget.Toast
import androidx.fragment.app.Fragment

object FragmentUtils {
    /** Shows a short message over the fragment's screen. */
    @JvmStatic
    fun showMessage(fragment: Fragment, message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
