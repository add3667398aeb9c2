package kotlinx.android.synthetic.main.activity_bottomsheet_container

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_bottomsheet_container:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.bottom_container_close_button: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.bottom_container_close_button)!!

val android.app.Activity.bottom_container_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.bottom_container_title)!!

val android.app.Activity.bottom_container_view: ru.evnovel.guestapp.ui.view.RoundedCornersFrameLayout
    get() = findViewById<ru.evnovel.guestapp.ui.view.RoundedCornersFrameLayout>(R.id.bottom_container_view)!!
