/*
 * Looks up the login form's views once, when bind wraps the inflated root. The edit texts hold the
 * server address, email and password, and the layouts around email and password show their field
 * errors.
 */
package uz.smartpay.merchant.databinding

import android.view.View
import android.widget.ProgressBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import uz.smartpay.merchant.R

/** The views of fragment_login; a missing one fails at bind time. */
class FragmentLoginBinding private constructor(val root: View) {
    val baseUrlInput: TextInputEditText = root.findViewById(R.id.baseUrlInput)
    val inputEmail: TextInputEditText = root.findViewById(R.id.inputEmail)
    val inputPassword: TextInputEditText = root.findViewById(R.id.inputPassword)
    val layoutEmail: TextInputLayout = root.findViewById(R.id.layoutEmail)
    val layoutPassword: TextInputLayout = root.findViewById(R.id.layoutPassword)
    val buttonLogin: MaterialButton = root.findViewById(R.id.buttonLogin)
    /**
     * Shown while a login request runs, next to the button that starts it.
     */
    val progress: ProgressBar = root.findViewById(R.id.progress)

    companion object {
        fun bind(view: View) = FragmentLoginBinding(view)
    }
}
