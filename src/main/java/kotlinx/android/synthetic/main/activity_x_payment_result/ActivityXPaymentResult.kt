package kotlinx.android.synthetic.main.activity_x_payment_result

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_x_payment_result:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.actionButton: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.actionButton)!!

val android.app.Activity.recyclerView: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!

val android.app.Activity.uploadingView: com.redmadrobot.view.loading.UploadingViewGroup
    get() = findViewById<com.redmadrobot.view.loading.UploadingViewGroup>(R.id.uploadingView)!!
