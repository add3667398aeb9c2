package kotlinx.android.synthetic.main.activity_authorization_country_codes

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_authorization_country_codes:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.country_codes_search_panel_country_name: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.country_codes_search_panel_country_name)!!

val android.app.Activity.ivClear: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.ivClear)!!

val android.app.Activity.rvContent: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvContent)!!

val android.app.Activity.vgPlaceholder: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.vgPlaceholder)!!
