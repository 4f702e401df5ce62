package listeners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import uz.smartpay.merchant.R

/** A screen's click handler; [kind] selects which. Kind 4 is the accounts screen's add button. */
class ClickHandler(
    private val kind: Int,
    private val fragment: Fragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // An account is added by signing in to its server on the login screen.
            4 -> fragment.findNavController().navigate(R.id.loginFragment)
        }
    }
}
