package kotlinx.android.synthetic.main.fragment_main_favorites.view

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_main_favorites (view receivers):
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.favorites_list_bottom_sheet: androidx.cardview.widget.CardView
    get() = findViewById<androidx.cardview.widget.CardView>(R.id.favorites_list_bottom_sheet)!!

val android.view.View.favorites_shadow_over_map: android.view.View
    get() = findViewById<android.view.View>(R.id.favorites_shadow_over_map)!!

val android.view.View.giveUp_button: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.giveUp_button)!!

val android.view.View.goToTap_button: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.goToTap_button)!!

val android.view.View.list_recycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list_recycler)!!

val android.view.View.location_buttons: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.location_buttons)!!

val android.view.View.map_controls_group: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.map_controls_group)!!

val android.view.View.page_indicator: ru.evnovel.guestapp.ui.view.pageindicator.PageIndicator
    get() = findViewById<ru.evnovel.guestapp.ui.view.pageindicator.PageIndicator>(R.id.page_indicator)!!

val android.view.View.places_list_map_recycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.places_list_map_recycler)!!

val android.view.View.split_recycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.split_recycler)!!

val android.view.View.state_group: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.state_group)!!
