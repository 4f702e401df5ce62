package bindings

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/** The views of the accounts screen (fragment_accounts) that AccountsFragment keeps. */
class FragmentAccountsBinding {
    lateinit var recyclerView: RecyclerView
    lateinit var addButton: MaterialButton

    /** The text shown when there are no accounts. */
    lateinit var emptyText: TextView
}
