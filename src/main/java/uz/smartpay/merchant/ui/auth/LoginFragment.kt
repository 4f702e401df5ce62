/*
 * Sign-in screen that binds the view, prefills the URL field with the normalized saved value or a
 * built-in default, and wires the login button to a listener. Login state is collected in the
 * view's lifecycle scope, and the binding is held only between onViewCreated and onDestroyView.
 */
package uz.smartpay.merchant.ui.auth

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.auth.LoginViewModel
import app.auth.LoginViewModelFactory
import app.auth.ClickListener
import app.auth.collectLoginState
import app.network.UrlUtils

import kotlinx.coroutines.launch

import uz.smartpay.merchant.R
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.databinding.FragmentLoginBinding

/**
 * Sign-in screen. The backend base URL is editable and prefilled from
 * the saved `base_url` setting.
 */
class LoginFragment : Fragment(R.layout.fragment_login) {
    var binding: FragmentLoginBinding? = null
    /**
     * Lazily built from the app container on first access, which happens in onViewCreated.
     */
    val viewModel: LoginViewModel by viewModels {
        val container = (requireActivity().application as SmartPayApp).appContainer
        LoginViewModelFactory(container.loginRepository, container.preferences)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = FragmentLoginBinding.bind(view)
        binding = b
        val baseUrl = viewModel.settings.prefs.getString("base_url", "https://merchant-api.example/")
        b.baseUrlInput.setText(UrlUtils.normalizeBaseUrl(baseUrl ?: ""))
        b.buttonLogin.setOnClickListener(ClickListener(0, this))
        // Tied to the view lifecycle, so collection is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectLoginState(this@LoginFragment) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so nothing holds them after destruction.
        binding = null
    }
}
