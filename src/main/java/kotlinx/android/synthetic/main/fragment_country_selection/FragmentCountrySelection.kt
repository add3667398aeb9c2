package kotlinx.android.synthetic.main.fragment_country_selection

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_country_selection:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read.
 */

/** The `rvCountries` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.rvCountries: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvCountries)

/** The `tv_toolbar_title` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.tv_toolbar_title: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_toolbar_title)

/** The `view_btn_retry_load_content` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.view_btn_retry_load_content: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.view_btn_retry_load_content)

/** The `view_state` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.view_state: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.view_state)

/** The `view_toolbar_left_icon` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.view_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = requireView().findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.view_toolbar_left_icon)
