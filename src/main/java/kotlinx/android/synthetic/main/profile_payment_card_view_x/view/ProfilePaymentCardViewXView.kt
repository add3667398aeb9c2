package kotlinx.android.synthetic.main.profile_payment_card_view_x.view

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout profile_payment_card_view_x (view receivers):
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.cardImageType: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.cardImageType)!!

val android.view.View.onlyLastFourDigits: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.onlyLastFourDigits)!!
