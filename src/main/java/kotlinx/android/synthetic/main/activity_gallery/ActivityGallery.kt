package kotlinx.android.synthetic.main.activity_gallery

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_gallery:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.ag_toolbar_container: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.ag_toolbar_container)!!

val android.app.Activity.gallery_recycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gallery_recycler)!!
