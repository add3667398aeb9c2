package kotlinx.android.synthetic.main.activity_enter_promocode

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_enter_promocode:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.enter_promocode_button: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.enter_promocode_button)!!

val android.app.Activity.enter_promocode_input: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.enter_promocode_input)!!

val android.app.Activity.enter_promocode_place_logo: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.enter_promocode_place_logo)!!

val android.app.Activity.enter_promocode_progress: android.widget.ProgressBar
    get() = findViewById<android.widget.ProgressBar>(R.id.enter_promocode_progress)!!

val android.app.Activity.toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.toolbar_left_icon)!!
