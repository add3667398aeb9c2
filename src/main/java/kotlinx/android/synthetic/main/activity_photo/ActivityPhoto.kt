package kotlinx.android.synthetic.main.activity_photo

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_photo:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.ap_toolbar_container: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.ap_toolbar_container)!!

val android.app.Activity.ap_vp_container: androidx.viewpager.widget.ViewPager
    get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.ap_vp_container)!!
