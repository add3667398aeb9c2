package kotlinx.android.synthetic.main.activity_history_detail_x

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_history_detail_x:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.backToProfile: com.google.android.material.button.MaterialButton
    get() = findViewById<com.google.android.material.button.MaterialButton>(R.id.backToProfile)!!

val android.app.Activity.orderItems: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.orderItems)!!

val android.app.Activity.orgName: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.orgName)!!

val android.app.Activity.stateViewRoot: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.stateViewRoot)!!

val android.app.Activity.toolbarDivider: android.view.View
    get() = findViewById<android.view.View>(R.id.toolbarDivider)!!
