package uz.smartpay.merchant.databinding

import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

/** The views of fragment_settings that the settings screen and its click handlers use. */
class FragmentSettingsBinding(
    val checkButton: MaterialButton,
    val tvAppVersion: TextView,
    val toggleLanguage: MaterialButtonToggleGroup,
    val btnLogout: MaterialButton,
    val tvNetworkStatus: TextView,
    val tvFcmToken: TextView,
    val btnSyncNow: MaterialButton,
    val tvApiUrl: TextView,
    val statusText: TextView,
)
