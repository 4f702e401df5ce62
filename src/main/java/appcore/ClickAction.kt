package appcore

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** Click handlers; [kind] selects the action. Kind 5 navigates up from the fragment's destination. */
class ClickAction(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            5 -> (target as Fragment).findNavController().navigateUp()
            else -> throw IllegalArgumentException("Unknown click kind $kind")
        }
    }
}
