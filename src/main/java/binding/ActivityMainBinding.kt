package binding

import com.google.android.material.bottomnavigation.BottomNavigationView

/** The main activity's views that its code reaches after setContentView. */
class ActivityMainBinding {
    lateinit var bottomNavigation: BottomNavigationView
}
