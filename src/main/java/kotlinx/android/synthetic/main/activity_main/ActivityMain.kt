package kotlinx.android.synthetic.main.activity_main

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_main:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.bottom_navigation: com.aurelhubert.ahbottomnavigation.AHBottomNavigation
    get() = findViewById<com.aurelhubert.ahbottomnavigation.AHBottomNavigation>(R.id.bottom_navigation)!!
