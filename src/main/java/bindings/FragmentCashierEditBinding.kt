package bindings

import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of the cashier editor (fragment_cashier_edit). */
class FragmentCashierEditBinding(
    @JvmField val root: ScrollView,
    @JvmField val brandHint: TextView,
    @JvmField val cancelButton: MaterialButton,
    @JvmField val currencyInput: TextInputEditText,
    @JvmField val detailsInput: TextInputEditText,
    @JvmField val detailsLayout: TextInputLayout,
    @JvmField val titleText: TextView,
    @JvmField val exchangeRateInput: TextInputEditText,
    @JvmField val holderInput: TextInputEditText,
    @JvmField val methodInput: MaterialAutoCompleteTextView,
    @JvmField val methodLayout: TextInputLayout,
    @JvmField val maxAmountInput: TextInputEditText,
    @JvmField val maxAmountLayout: TextInputLayout,
    @JvmField val minAmountInput: TextInputEditText,
    @JvmField val nameInput: TextInputEditText,
    @JvmField val saveButton: MaterialButton,
)
