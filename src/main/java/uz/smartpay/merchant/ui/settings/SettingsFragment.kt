/*
 * Fills a settings screen once its view exists. onViewCreated looks up each required child view,
 * packs the views into a FragmentSettingsBinding kept in _binding, then calls bindSettings.
 * bindSettings takes services from the application's appContainer, writes the version, endpoint,
 * network, language and token text, and attaches click handlers. The FCM token arrives later, so
 * its callbacks read _binding again and do nothing after onDestroyView has cleared it.
 */
package uz.smartpay.merchant.ui.settings

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.messaging.FirebaseMessaging
import app.auth.ClickListener
import settings.SettingsClickListener
import uz.smartpay.merchant.R
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.databinding.FragmentSettingsBinding

/**
 * Settings screen showing:
 * - App version
 * - API endpoint
 * - Network status
 * - Current language
 * - Sync, update check and logout actions
 * - FCM push token
 */
class SettingsFragment : Fragment(R.layout.fragment_settings) {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    var _binding: FragmentSettingsBinding? = null
    /**
     * Exposes the nullable field unchanged, so callers still have to handle null after the view is
     * gone.
     */
    val binding get() = _binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Look up a required child view, failing the same way generated view binding does
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // A missing id throws NullPointerException naming the resource before _binding is
        // assigned, so bindSettings never runs against a partial layout.
        val btnCheckUpdates = findRequired<MaterialButton>(R.id.btnCheckUpdates)
        val tvAppVersion = findRequired<TextView>(R.id.tvAppVersion)
        // These four lookups only check that the views are present; their results are not kept.
        findRequired<MaterialButton>(R.id.btnLangEn)
        findRequired<MaterialButton>(R.id.btnLangRu)
        findRequired<MaterialButton>(R.id.btnLangUz)
        findRequired<MaterialTextView>(R.id.tvLanguageLabel)
        val toggleLanguage = findRequired<MaterialButtonToggleGroup>(R.id.toggleLanguage)
        val btnLogout = findRequired<MaterialButton>(R.id.btnLogout)
        val tvNetworkStatus = findRequired<TextView>(R.id.tvNetworkStatus)
        val tvFcmToken = findRequired<TextView>(R.id.tvFcmToken)
        val btnSyncNow = findRequired<MaterialButton>(R.id.btnSyncNow)
        val tvApiUrl = findRequired<TextView>(R.id.tvApiUrl)
        val tvUpdateStatus = findRequired<TextView>(R.id.tvUpdateStatus)

        _binding = FragmentSettingsBinding(
            btnCheckUpdates,
            tvAppVersion,
            toggleLanguage,
            btnLogout,
            tvNetworkStatus,
            tvFcmToken,
            btnSyncNow,
            tvApiUrl,
            tvUpdateStatus
        )

        // A throwable here is logged and shown as a toast. Views set before the failure keep their
        // text.
        try {
            bindSettings()
        } catch (t: Throwable) {
            Log.e("SettingsFragment", "settings_init_failed", t)
            // Show a fallback message instead of crashing
            Toast.makeText(requireContext(), getString(R.string.error_generic), Toast.LENGTH_LONG).show()
        }
    }

    fun bindSettings() {
        // Returns without doing anything when no view exists.
        val binding = _binding ?: return

        // If the application is not a SmartPayApp, the cast throws, and the catch in onViewCreated
        // handles it.
        val app = (requireActivity().application as SmartPayApp)
        val appContainer = app.appContainer
        val securePrefs = appContainer.preferences
        val authRepo = appContainer.loginRepository
        val updateChecker = appContainer.updateChecker

        // App version
        binding.tvAppVersion.text = resources.getString(
            R.string.settings_app_version_fmt,
            "1.0.1773349311",
            1773349311
        )

        // API endpoint
        binding.tvApiUrl.text = getString(R.string.settings_api_not_configured)

        // Network status
        binding.tvNetworkStatus.text = run {
            val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork
            val capabilities = network?.let { cm.getNetworkCapabilities(it) }
            // Reads as offline when there is no active network, no capabilities, or no internet
            // capability. Internet access is not verified.
            val isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            if (isConnected) getString(R.string.settings_network_online) else getString(R.string.settings_network_offline)
        }

        // Current language
        val locale = securePrefs.prefs.getString("locale", "ru") ?: "ru"
        // Any stored value other than "en" or "uz", including an unknown code, checks the Russian
        // button.
        binding.toggleLanguage.check(when (locale) { "en" -> R.id.btnLangEn; "uz" -> R.id.btnLangUz; else -> R.id.btnLangRu })
        // Stores the locale back, so "ru" is kept when none was stored yet.
        securePrefs.prefs.edit().putString("locale", locale).apply()

        // Sync now
        binding.btnSyncNow.setOnClickListener(ClickListener(6, this))

        // Check for Updates
        binding.checkButton.setOnClickListener(SettingsClickListener(this, updateChecker, 0))

        // Logout
        binding.btnLogout.setOnClickListener(SettingsClickListener(this, authRepo, 1))

        // Fetch FCM token; a failure only affects the token label.
        try {
            // The token is delivered asynchronously, so the listeners below may run long after
            // bindSettings returns.
            val tokenTask = FirebaseMessaging.getInstance().token
            tokenTask.addOnSuccessListener { token ->
                val mBinding = _binding ?: return@addOnSuccessListener
                mBinding.tvFcmToken.text = if (!token.isNullOrEmpty()) {
                    // Only the first six characters are shown, so a token starting "abcdef12" is
                    // displayed as "abcdef".
                    getString(R.string.settings_fcm_ready, token.take(6))
                } else {
                    getString(R.string.settings_fcm_not_available)
                }
            }
            tokenTask.addOnFailureListener {
                // Safe calls make this a no-op once the view is destroyed.
                _binding?.tvFcmToken?.text = getString(R.string.settings_fcm_not_available)
            }
        } catch (t: Throwable) {
            // Catches errors thrown synchronously while getting the instance or registering the
            // listeners. Only the token label falls back.
            Log.e("SettingsFragment", "push_init_failed", t)
            _binding?.tvFcmToken?.text = getString(R.string.settings_fcm_not_available)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment from holding destroyed views while it sits on
        // the back stack.
        _binding = null
    }
}
