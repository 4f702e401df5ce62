package bindings

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

/** The views of the cashiers screen (fragment_cashiers). */
class FragmentCashiersBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val addButton: MaterialButton,
    @JvmField val recycler: RecyclerView,
    @JvmField val emptyText: TextView,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val toolbar: MaterialToolbar,
)
