package databinding

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator

/** The views of the update dialog (dialog_update). */
class UpdateDialogBinding(
    @JvmField val root: LinearLayout,
    @JvmField val backgroundButton: MaterialButton,
    @JvmField val changelogText: TextView,
    @JvmField val changelogTitle: TextView,
    @JvmField val downloadButton: MaterialButton,
    @JvmField val downloadProgress: LinearProgressIndicator,
    @JvmField val downloadStatus: TextView,
    @JvmField val laterButton: MaterialButton,
    @JvmField val skipButton: MaterialButton,
    @JvmField val sizeText: TextView,
    @JvmField val titleText: TextView,
    @JvmField val messageText: TextView,
)
