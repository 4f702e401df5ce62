package cashiers

import android.view.View
import android.widget.AdapterView
import uz.smartpay.merchant.ui.cashiers.CashierEditDialogFragment

/** A method picked from the editor's list: the details field follows its kind (card or not). */
class MethodItemClickListener(private val fragment: CashierEditDialogFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.updateDetailsInputType(fragment.methodKeys.getOrNull(position) as String?)
    }
}
