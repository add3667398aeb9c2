package kotlinx.android.synthetic.main.activity_place_rank_x.view

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_place_rank_x (view receivers):
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.backButton: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.backButton)!!

val android.view.View.infoButton: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.infoButton)!!

val android.view.View.title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.title)!!
