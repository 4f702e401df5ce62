package invoicescreen

import android.view.View
import androidx.fragment.app.Fragment
import listeners.CopyValueListener

/** Copies a detail row's value to the clipboard (the invoice details screen passes kind 0). */
class CopyClickListener(
    fragment: Fragment,
    value: String,
    kind: Int,
) : View.OnClickListener by CopyValueListener(fragment, kind, value)
