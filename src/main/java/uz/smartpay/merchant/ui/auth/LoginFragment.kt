package uz.smartpay.merchant.ui.auth

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import format.UrlFormatter

import kotlinx.coroutines.launch

import login.LoginStateCollector
import login.LoginViewModel

import uz.smartpay.merchant.R
import uz.smartpay.merchant.databinding.FragmentLoginBinding

/**
 * Sign-in screen. The backend base URL is editable and prefilled from
 * the saved `base_url` setting.
 */
class LoginFragment : Fragment(R.layout.fragment_login) {
    var binding: FragmentLoginBinding? = null
    val viewModel: LoginViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = FragmentLoginBinding.bind(view)
        binding = b
        val baseUrl = viewModel.settings.prefs.getString("base_url", "https://merchant-api.example/")
        // The `?: ""` guards against a null from getString, so the formatter always gets a string.
        b.baseUrlInput.setText(UrlFormatter.format(baseUrl ?: ""))
        b.loginButton.setOnClickListener {
            // Values are read at click time, so edits to the prefilled base URL are used.
            viewModel.login(
                email = b.emailInput.text.toString(),
                password = b.passwordInput.text.toString(),
                baseUrl = b.baseUrlInput.text.toString(),
            )
        }
        // Collection is tied to the view lifecycle and stops before onDestroyView clears the
        // binding.
        viewLifecycleOwner.lifecycleScope.launch(block = LoginStateCollector(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding views after the view is destroyed.
        binding = null
    }
}
