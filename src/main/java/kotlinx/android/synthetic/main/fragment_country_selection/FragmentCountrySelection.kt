package kotlinx.android.synthetic.main.fragment_country_selection

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_country_selection:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.rvCountries: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvCountries)!!

val androidx.fragment.app.Fragment.tv_toolbar_title: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_toolbar_title)!!

val androidx.fragment.app.Fragment.view_btn_retry_load_content: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.view_btn_retry_load_content)!!

val androidx.fragment.app.Fragment.view_state: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.view_state)!!

val androidx.fragment.app.Fragment.view_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = requireView().findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.view_toolbar_left_icon)!!
