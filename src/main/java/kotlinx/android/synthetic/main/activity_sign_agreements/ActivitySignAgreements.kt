package kotlinx.android.synthetic.main.activity_sign_agreements

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_sign_agreements:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.sign_agreements_bonuses_progress: android.widget.ProgressBar
    get() = findViewById<android.widget.ProgressBar>(R.id.sign_agreements_bonuses_progress)!!

val android.app.Activity.sign_agreements_confirm: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.sign_agreements_confirm)!!

val android.app.Activity.sign_agreements_info: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.sign_agreements_info)!!
