package kotlinx.android.synthetic.main.view_campaign_activate_promocode.view

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout view_campaign_activate_promocode (view receivers):
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.promocode_campaign_activate_button: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.promocode_campaign_activate_button)!!

val android.view.View.promocode_campaign_activate_progress: android.widget.ProgressBar
    get() = findViewById<android.widget.ProgressBar>(R.id.promocode_campaign_activate_progress)!!

val android.view.View.promocode_campaign_activate_success: android.view.View
    get() = findViewById<android.view.View>(R.id.promocode_campaign_activate_success)!!
