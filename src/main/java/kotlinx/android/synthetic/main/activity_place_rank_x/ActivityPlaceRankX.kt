package kotlinx.android.synthetic.main.activity_place_rank_x

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_place_rank_x:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.place_rank_last_message: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_rank_last_message)!!

val android.app.Activity.place_rank_notification_container: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.place_rank_notification_container)!!

val android.app.Activity.place_rank_notification_text: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_rank_notification_text)!!

val android.app.Activity.place_rank_notification_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_rank_notification_title)!!

val android.app.Activity.place_rank_recycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.place_rank_recycler)!!

val android.app.Activity.toolbar: androidx.constraintlayout.widget.ConstraintLayout
    get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.toolbar)!!
