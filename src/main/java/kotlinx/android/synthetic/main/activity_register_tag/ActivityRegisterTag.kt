package kotlinx.android.synthetic.main.activity_register_tag

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_register_tag:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.c_progress: android.widget.ProgressBar
    get() = findViewById<android.widget.ProgressBar>(R.id.c_progress)!!
