package kotlinx.android.synthetic.main.view_toolbar

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout view_toolbar:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.view_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.view_toolbar_left_icon)!!

val android.app.Activity.view_toolbar_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.view_toolbar_title)!!
