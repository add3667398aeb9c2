package kotlinx.android.synthetic.main.fragment_city_selection

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_city_selection:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.ablHeader: com.google.android.material.appbar.AppBarLayout
    get() = requireView().findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.ablHeader)!!

val androidx.fragment.app.Fragment.btnClear: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.btnClear)!!

val androidx.fragment.app.Fragment.btnDone: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.btnDone)!!

val androidx.fragment.app.Fragment.btnRetry: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.btnRetry)!!

val androidx.fragment.app.Fragment.etSearch: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.etSearch)!!

val androidx.fragment.app.Fragment.location_selection_search_holder: android.widget.FrameLayout
    get() = requireView().findViewById<android.widget.FrameLayout>(R.id.location_selection_search_holder)!!

val androidx.fragment.app.Fragment.search_field: android.widget.EditText
    get() = requireView().findViewById<android.widget.EditText>(R.id.search_field)!!

val androidx.fragment.app.Fragment.svgList: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.svgList)!!

val androidx.fragment.app.Fragment.tvTitle: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tvTitle)!!

val androidx.fragment.app.Fragment.view_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = requireView().findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.view_toolbar_left_icon)!!
