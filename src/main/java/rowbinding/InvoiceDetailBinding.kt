package rowbinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.progressindicator.LinearProgressIndicator

/** The views of the invoice details screen (layout fragment_invoice_detail), looked up by InvoiceDetailFragment. */
class InvoiceDetailBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val content: LinearLayout,
    @JvmField val actionProgress: LinearProgressIndicator,
    @JvmField val amount: TextView,
    @JvmField val approveButton: MaterialButton,
    /** Pinned id cancelButton (the cashier editor's cancel): rejects the invoice. */
    @JvmField val rejectButton: MaterialButton,
    @JvmField val detailsContainer: LinearLayout,
    /** Looked up, but given no role here: stays hidden. */
    @JvmField val extraButton: MaterialButton,
    @JvmField val description: TextView,
    @JvmField val missingIcon: ImageView,
    @JvmField val missingText: TextView,
    @JvmField val loading: CircularProgressIndicator,
    /** Looked up, but given no role here: stays hidden. */
    @JvmField val extraButton2: MaterialButton,
    /** Looked up, but given no role here: stays hidden. */
    @JvmField val extraText: TextView,
    @JvmField val status: TextView,
    @JvmField val toolbar: MaterialToolbar,
)
