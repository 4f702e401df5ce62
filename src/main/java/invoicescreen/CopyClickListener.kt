package invoicescreen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import uz.smartpay.merchant.R

/** Copies a detail row's value to the clipboard (the invoice details screen passes kind 0). */
class CopyClickListener(
    private val fragment: Fragment,
    private val value: String,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(value, value))
        Toast.makeText(context, R.string.invoice_detail_copied, Toast.LENGTH_SHORT).show()
    }
}
