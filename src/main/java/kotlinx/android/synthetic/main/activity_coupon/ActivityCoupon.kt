package kotlinx.android.synthetic.main.activity_coupon

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_coupon:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.tv_expiration_dates: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_expiration_dates)!!

val android.app.Activity.tv_how_to_work: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_how_to_work)!!

val android.app.Activity.tv_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_title)!!

val android.app.Activity.view_btn_switch_to_places: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.view_btn_switch_to_places)!!
