package kotlinx.android.synthetic.main.activity_active_search

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_active_search:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.activeSearchAnchor: android.view.View
    get() = findViewById<android.view.View>(R.id.activeSearchAnchor)!!

val android.app.Activity.activeSearchBackIcon: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.activeSearchBackIcon)!!

val android.app.Activity.activeSearchClearButton: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.activeSearchClearButton)!!

val android.app.Activity.activeSearchDivider: android.view.View
    get() = findViewById<android.view.View>(R.id.activeSearchDivider)!!

val android.app.Activity.activeSearchFilterCountChip: com.google.android.material.chip.Chip
    get() = findViewById<com.google.android.material.chip.Chip>(R.id.activeSearchFilterCountChip)!!

val android.app.Activity.activeSearchResults: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.activeSearchResults)!!

val android.app.Activity.activeSearchRoot: androidx.constraintlayout.widget.ConstraintLayout
    get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.activeSearchRoot)!!

val android.app.Activity.activeSearchTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.activeSearchTitle)!!

val android.app.Activity.active_search_edit_text: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.active_search_edit_text)!!

val android.app.Activity.active_search_filter_container: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.active_search_filter_container)!!
