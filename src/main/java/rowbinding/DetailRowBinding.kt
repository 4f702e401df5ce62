package rowbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import uz.smartpay.merchant.R

/** A label/value row (layout item_detail_row); the caller adds the root to its container. */
class DetailRowBinding(
    @JvmField val root: LinearLayout,
    @JvmField val label: TextView,
    @JvmField val value: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DetailRowBinding {
            val root = inflater.inflate(R.layout.item_detail_row, parent, false) as LinearLayout
            return DetailRowBinding(root, root.findViewById(R.id.label), root.findViewById(R.id.value))
        }
    }
}
