/*
 * Hosts the bottom-navigation screen of the merchant app. Before any resources load, it reads a
 * saved language from encrypted preferences and rebuilds the base context with that locale.
 * onCreate then inflates the layout, checks that both the bottom bar and the fragment container
 * exist, and wires the bar to the navigation controller. On a fresh start, a non-blank stored API
 * key sends the user straight to the dashboard. A missing view stops creation with a
 * NullPointerException that names the resource.
 */
package uz.smartpay.merchant

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.di.BottomNavVisibilityListener
import androidx.viewbinding.ViewBindings
import binding.ActivityMainBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Locale

class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding

    // Apply the saved locale to the base context before resources are resolved.
    override fun attachBaseContext(newBase: Context) {
        val prefs: SharedPreferences = EncryptedSharedPreferences.create(
            "smartpay_secure",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            newBase,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
        // With no saved choice the language defaults to "ru".
        val lang   = prefs.getString("locale", "ru") ?: ""
        val locale = Locale(lang)
        // This changes the process-wide default locale too, so formatting elsewhere follows the
        // chosen language, not only resources.
        Locale.setDefault(locale)
        // The configuration is copied, so the incoming context's own configuration is left
        // untouched.
        val config = Configuration(newBase.resources.configuration).apply {
            setLocale(locale)
        }
        // Resources for this activity come from the derived context, so strings resolve in the
        // chosen language.
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root: View = layoutInflater.inflate(R.layout.activity_main, null, false)
        // missingId records which check failed, so the exception can name it; once the bottom bar
        // is found, it moves on to the container.
        var missingId = R.id.bottomNavigation
        val bottomNavigation = ViewBindings.findChildViewById(root, R.id.bottomNavigation) as BottomNavigationView?
        if (bottomNavigation != null) {
            missingId = R.id.fragmentContainer
            if (ViewBindings.findChildViewById(root, R.id.fragmentContainer) as FragmentContainerView? != null) {
                val layout = root as ConstraintLayout
                // The binding is assembled by hand and holds only the bottom bar, the one view
                // used afterwards.
                val inflated = ActivityMainBinding()
                inflated.bottomNavigation = bottomNavigation
                binding = inflated
                setContentView(layout)

                val navHost = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                // The container must host a NavHostFragment; any other fragment there makes this
                // cast throw.
                val navController = (navHost as NavHostFragment).navController
                val navBar = binding.bottomNavigation
                // Item selection navigates, and the selected item follows the current destination.
                NavigationUI.setupWithNavController(navBar, navController)
                navController.addOnDestinationChangedListener(BottomNavVisibilityListener(this))

                val app = application as SmartPayApp
                // This runs only on first creation, so a restored activity is not navigated to the
                // dashboard again.
                if (savedInstanceState == null) {
                    val loginRepository = app.appContainer.loginRepository
                    // A missing key reads as an empty string and counts as not signed in.
                    val apiKey = loginRepository.settings.prefs.getString("api_key", "")
                    // A stored API key means the merchant is already signed in.
                    if (!(apiKey ?: "").isBlank()) {
                        navController.navigate(R.id.dashboardFragment, null)
                    }
                }
                return
            }
        }
        // This is reached when either required view is absent from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
