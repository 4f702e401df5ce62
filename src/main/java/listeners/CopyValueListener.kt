package listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import uz.smartpay.merchant.R

/** Copies a row's value to the clipboard; kind 2 is the subscription screen's requisites row, 0 an invoice detail row. */
class CopyValueListener(
    private val fragment: Fragment,
    private val kind: Int,
    private val value: String,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(value, value))
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
    }
}
