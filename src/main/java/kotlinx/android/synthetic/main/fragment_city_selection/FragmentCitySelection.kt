package kotlinx.android.synthetic.main.fragment_city_selection

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_city_selection:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read.
 */

/** The `ablHeader` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.ablHeader: com.google.android.material.appbar.AppBarLayout
    get() = requireView().findViewById(R.id.ablHeader)

/** The `btnClear` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.btnClear: android.widget.ImageView
    get() = requireView().findViewById(R.id.btnClear)

/** The `btnDone` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.btnDone: android.widget.Button
    get() = requireView().findViewById(R.id.btnDone)

/** The `btnRetry` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.btnRetry: android.widget.Button
    get() = requireView().findViewById(R.id.btnRetry)

/** The `etSearch` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.etSearch: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.etSearch)

/** The `location_selection_search_holder` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.location_selection_search_holder: android.widget.FrameLayout
    get() = requireView().findViewById(R.id.location_selection_search_holder)

/** The `search_field` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.search_field: android.widget.EditText
    get() = requireView().findViewById(R.id.search_field)

/** The `svgList` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.svgList: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById(R.id.svgList)

/** The `tvTitle` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.tvTitle: android.widget.TextView
    get() = requireView().findViewById(R.id.tvTitle)

/** The `view_toolbar_left_icon` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.view_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = requireView().findViewById(R.id.view_toolbar_left_icon)
