package bindings

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of the subscription screen (layout fragment_subscription), looked up by SubscriptionFragment. */
class SubscriptionBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val topupAmount: TextInputEditText,
    @JvmField val topupAmountLayout: TextInputLayout,
    @JvmField val subscriptionChips: ChipGroup,
    /** Picks the payment proof file. */
    @JvmField val pickProofButton: MaterialButton,
    @JvmField val proofFileName: TextView,
    @JvmField val topupComment: TextInputEditText,
    @JvmField val subscriptionError: TextView,
    @JvmField val requisitesCard: MaterialCardView,
    @JvmField val requisitesNote: TextView,
    @JvmField val requisitesContainer: LinearLayout,
    @JvmField val subscriptionStatus: TextView,
    /** Sends the top-up. */
    @JvmField val sendTopupButton: MaterialButton,
    @JvmField val subscriptionDetails: LinearLayout,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val subscriptionProgress: LinearProgressIndicator,
    @JvmField val topupsContainer: LinearLayout,
    @JvmField val topupsEmpty: TextView,
)
