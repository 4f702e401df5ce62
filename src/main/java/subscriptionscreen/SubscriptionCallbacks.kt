package subscriptionscreen

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import uz.smartpay.merchant.ui.subscription.SubscriptionFragment

/** Takes the picked proof file and the pull to refresh of the subscription screen. */
class SubscriptionCallbacks(
    private val fragment: SubscriptionFragment,
) : ActivityResultCallback<Uri?>, SwipeRefreshLayout.OnRefreshListener {
    /** A cancelled pick (null) keeps the file picked before. */
    override fun onActivityResult(result: Uri?) {
        if (result == null) return
        fragment.pickedUri = result
        fragment.binding?.proofFileName?.text = result.lastPathSegment ?: result.toString()
    }

    override fun onRefresh() {
        fragment.getViewModel().refresh()
    }
}
